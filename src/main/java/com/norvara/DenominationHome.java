package com.norvara;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the Denomination bean.
 */
public interface DenominationHome extends EJBHome {

	/**
	 * No-argument create returns a Denomination reference; CreateException means creation failed.
	 */
	public Denomination create() throws CreateException, RemoteException;
}
