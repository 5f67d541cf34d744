package com.norvara;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the PM transaction bean.
 */
public interface TransactionHome extends EJBHome {

	/**
	 * No-argument create returns a Transaction reference; CreateException means creation failed.
	 */
	public Transaction create() throws CreateException, RemoteException;

}
