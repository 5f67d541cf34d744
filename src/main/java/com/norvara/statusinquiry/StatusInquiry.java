package com.norvara.statusinquiry;

import com.aircls.common.pos.dto.POSAccountRechargeDTO;
import com.aircls.common.pos.dto.POSAccountStatusDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Both inquiries return their answer in a DTO; read status from the returned object, since the
 * argument may be serialized across the remote call.
 */
public interface StatusInquiry extends EJBObject{

    /**
     * This method provides MSISDN related information and status.
     * @param dto
     * @return POSAccountStatusDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountStatusDTO getSubscriberAccountStatus(POSAccountStatusDTO dto)
            throws RemoteException;

    /**
     * This method provides the status of a recharge transaction.
     * @param rechargeDTO
     * @return POSAccountRechargeDTO
     * @throws java.rmi.RemoteException
     */
    public POSAccountRechargeDTO getRechargeTransactionStatus
            (POSAccountRechargeDTO rechargeDTO)  throws RemoteException;
    
}
