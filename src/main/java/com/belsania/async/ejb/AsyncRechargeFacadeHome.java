/*
 * Remote EJB home through which clients get references to AsyncRechargeFacade.
 */
package com.belsania.async.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AsyncRechargeFacadeHome extends EJBHome {
    /**
     * CreateException reports that the container could not create the bean.
     */
    public AsyncRechargeFacade create()
        throws CreateException, RemoteException;
}
