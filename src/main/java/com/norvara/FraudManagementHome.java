package com.norvara;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the FraudManagement bean.
 */
public interface FraudManagementHome extends EJBHome {

	/**
	 * No-argument create returns a FraudManagement reference; CreateException means creation failed.
	 */
	public FraudManagement create() throws CreateException, RemoteException;
}
