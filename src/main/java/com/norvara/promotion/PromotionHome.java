package com.norvara.promotion;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the Promotion bean.
 */
public interface PromotionHome extends EJBHome {

	/**
	 * No-argument create returns a Promotion reference; CreateException means creation failed.
	 */
	public Promotion create() throws CreateException, RemoteException;
}
