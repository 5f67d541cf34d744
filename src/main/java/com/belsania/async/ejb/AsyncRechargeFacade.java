package com.belsania.async.ejb;

import com.aircls.common.pos.dto.POSAccountRechargeDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote facade whose methods, including those named async, each return a POSAccountRechargeDTO to
 * the caller; read results from that object, as the argument may be serialized. Besides the
 * unified processAsyncUnifiedRecharge, validation and recharge are exposed as separate calls,
 * processSyncSubscriberValidation and processAsyncSubscriberRecharge. Every method must keep
 * throws RemoteException.
 */
public interface AsyncRechargeFacade extends EJBObject {
    
    /**
     * This method provides access to Asynchronous POS Recharge Routing
     * &
     * Account Number Inquiry for validation of subscriber
     *
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processAsyncUnifiedRecharge(
            POSAccountRechargeDTO rechargeDTO) throws RemoteException;

    
    /**
     * This method is used to synchronously validate whether the subscriber can be recharged or not.
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processSyncSubscriberValidation(
            POSAccountRechargeDTO rechargeDTO) throws RemoteException;

    /**
     * This method runs asynchronously to forward recharge request for subscriber.
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO processAsyncSubscriberRecharge(
            POSAccountRechargeDTO rechargeDTO) throws RemoteException;

    /**
     * This method is used to query the order status of an order.
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO orderStatusInquriy(
            POSAccountRechargeDTO rechargeDTO) throws RemoteException;

    /**
     * This method is used to reset the transaction status for an account.
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO resetTransactionStatus(
            POSAccountRechargeDTO rechargeDTO) throws RemoteException;
    
}
