package com.norvara.reversalfacade;

import com.aircls.common.pos.dto.POSAccountReversalDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote facade for recharge reversals; each method must keep throws RemoteException. Changes the
 * server makes to the argument may not reach the caller, because remote arguments can be
 * serialized, so read results from the returned POSAccountReversalDTO.
 */
public interface ReversalFacade extends EJBObject{

    /**
     * This method provides access to MIN Recharge reversal
     * @param dto
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO revertMINRechargeTransaction(POSAccountReversalDTO dto)
            throws RemoteException;

    /**
     * This method provides access to new PIN Purchase Reversal
     * @param dto
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO revertPinTransaction(POSAccountReversalDTO dto)
            throws RemoteException;


    /**
     * This method provides access to IR MIN Recharge reversal
     * @param dto
     * @return POSAccountReversalDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO revertIRMINRechargeTransaction(POSAccountReversalDTO dto)
            throws RemoteException;


    /**
     * This method resets POS account transaction status.
     * @param dto
     * @return POSAccountReversalDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO resetTransactionStatus(POSAccountReversalDTO dto)
            throws RemoteException;
}
