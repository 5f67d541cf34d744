/*
 * Remote EJB home through which clients get references to ReversalFacade.
 */
package com.norvara.reversalfacade;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ReversalFacadeHome extends EJBHome{

    /**
     * CreateException reports that the container could not create the bean.
     */
    public ReversalFacade create()
            throws CreateException, RemoteException;
}
