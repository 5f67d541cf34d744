package com.norvara;

import com.aircls.objects.CarrierDetails;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the administrator bean: carrier preferences.
 */
public interface Administrator extends EJBObject {

	/**
	 * The carrier's details (promotions flag), null when the carrier is unknown.
	 */
	public CarrierDetails getCarrierDetails(String carrierId) throws RemoteException;
}
