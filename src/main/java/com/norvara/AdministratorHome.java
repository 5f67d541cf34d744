package com.norvara;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the Administrator bean.
 */
public interface AdministratorHome extends EJBHome {

	/**
	 * No-argument create returns a Administrator reference; CreateException means creation failed.
	 */
	public Administrator create() throws CreateException, RemoteException;
}
