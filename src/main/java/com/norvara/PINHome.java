package com.norvara;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the PIN bean.
 */
public interface PINHome extends EJBHome {

	/**
	 * No-argument create returns a PIN reference; CreateException means creation failed.
	 */
	public PIN create() throws CreateException, RemoteException;
}
