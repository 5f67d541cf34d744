/*
 * Remote EJB home through which clients get references to StatusInquiry.
 */
package com.norvara.statusinquiry;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface StatusInquiryHome extends EJBHome {    
    /**
     * RemoteException reports a failure to reach the container.
     */
    public StatusInquiry create() throws CreateException, RemoteException;
}
