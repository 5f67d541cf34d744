package com.norvara;

import com.aircls.common.pos.dto.DenominationsDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the denomination bean: checks that a carrier offers an amount.
 */
public interface Denomination extends EJBObject {

	/**
	 * Answers 00 when the carrier offers the amount for the transaction type, else 13.
	 */
	public DenominationsDTO validateDenomination(DenominationsDTO dto) throws RemoteException;
}
