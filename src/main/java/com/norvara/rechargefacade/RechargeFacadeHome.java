/*
 * Remote EJB home through which clients get references to RechargeFacade.
 */
package com.norvara.rechargefacade;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RechargeFacadeHome extends EJBHome {    
    /**
     * RemoteException reports a failure to reach the container.
     */
    public RechargeFacade create() throws CreateException, RemoteException;
}
