/*
 * Remote EJB home through which clients get references to Partner.
 */
package com.norvara.partner;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PartnerHome extends EJBHome{

    /**
     * CreateException reports that the container could not create the bean.
     */
    public Partner create() throws CreateException, RemoteException;
    
}
