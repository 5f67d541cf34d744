package com.norvara.rechargefacade;

import com.aircls.common.pos.dto.POSAccountRechargeDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote facade for POS recharge operations. Each call takes and returns a POSAccountRechargeDTO;
 * since the argument may be serialized, read results from the returned object. Methods must keep
 * throws RemoteException to remain valid remote EJB methods.
 */
public interface RechargeFacade extends EJBObject{

    /**
     * This method provides access to MIN Recharge for subscriber using POS Terminal
     * @param dto
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processMINRechargeTransaction
            (POSAccountRechargeDTO dto)  throws RemoteException;

    /**
     * This method provides access to new PIN Purchase for subscriber using POS Terminal
     * @param dto
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processPinPurchaseTransaction
            (POSAccountRechargeDTO dto)  throws RemoteException;

    /**
     * This method provides access to IR MIN Recharge for subscriber using POS Terminal
     * @param dto
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processIRMINRechargeTransaction(
            POSAccountRechargeDTO dto)  throws RemoteException;


    /**
     * This method resets POS account transaction status.
     * @param dto
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO resetTransactionStatus(POSAccountRechargeDTO dto)
            throws RemoteException;

}
