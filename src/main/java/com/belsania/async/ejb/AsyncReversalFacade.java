package com.belsania.async.ejb;

import com.aircls.common.pos.dto.POSAccountReversalDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote reversal facade; revertRechargeProcess sits beside the MIN and pin reversals as its own
 * entry point. All methods return a POSAccountReversalDTO to read results from, since the argument
 * may be serialized, and must keep throws RemoteException.
 */
public interface AsyncReversalFacade extends EJBObject{

    /**
     * This method provides reversal service for MIN recharge.
     * @param reversalDto
     * @return POSAccountReversalDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO revertMINRechargeTransaction(
            POSAccountReversalDTO reversalDto) throws RemoteException;

    /**
     * This method provides reversal service for pin recharge.
     * @param reversalDTO
     * @return POSAccountReversalDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO revertPinTransaction(
            POSAccountReversalDTO reversalDTO) throws RemoteException;

    /** This method reverts the recharge process. */
    public POSAccountReversalDTO revertRechargeProcess(
            POSAccountReversalDTO reversalDTO) throws RemoteException;

    /**
     * This method resets the transaction status for POS Account
     * @param reversalDto
     * @return POSAccountReversalDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountReversalDTO resetTransactionStatus(
            POSAccountReversalDTO reversalDto) throws RemoteException;
    
}
