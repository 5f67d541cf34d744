/*
 * Remote EJB home through which clients get references to AsyncReversalFacade.
 */
package com.belsania.async.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AsyncReversalFacadeHome extends EJBHome{
    /**
     * RemoteException reports a failure to reach the container.
     */
    public AsyncReversalFacade create()
            throws CreateException, RemoteException;
}
