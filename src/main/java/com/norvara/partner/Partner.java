package com.norvara.partner;

import com.aircls.common.pos.dto.POSAuthenticationDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the partner bean. Every method must keep throws RemoteException for an EJBObject
 * interface. Arguments and results may be serialized across the call, so server-side changes reach
 * the caller only through the returned DTO; checkCreditThreshold returns nothing, so its outcome
 * is not visible through this interface.
 */
public interface Partner extends EJBObject {

    /**
     * This method validates a single channel partner account and checks for type of account
     * @param dto
     * @return POS authentication request
     * @throws java.rmi.RemoteException
     */
    public POSAuthenticationDTO validatePOSPartner(POSAuthenticationDTO dto)
            throws RemoteException;

    
    /**
     * This method validates a single IR channel partner account and checks for type of account
     * @param dto
     * @return POS authentication request
     * @throws java.rmi.RemoteException
     */
    public POSAuthenticationDTO validateIRPOSPartner(POSAuthenticationDTO dto)
            throws RemoteException;

    /**
     * This method validates current balance with recharge amount, based on account type
     * @param authDto
     * @throws java.rmi.RemoteException
     */
    public POSAuthenticationDTO checkCreditLimits(POSAuthenticationDTO authDto)
            throws RemoteException;

    /**
     * This method checks whether any POS account has crossed its 
     * credit threshold and needs to generate an alarm to notify POS user.
     * @param authDto
     * @throws java.rmi.RemoteException
     */
    public void checkCreditThreshold(POSAuthenticationDTO authDto)
            throws RemoteException;

    /**
     * This method checks whether any POS account has crossed its
     * credit limit and needs to reset its current balance.
     * @param authDto
     * @throws java.rmi.RemoteException
     */
    public POSAuthenticationDTO resetCreditLimits(POSAuthenticationDTO authDto)
            throws RemoteException;
    
}
