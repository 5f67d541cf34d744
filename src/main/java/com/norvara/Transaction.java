package com.norvara;

import com.aircls.common.pos.dto.TransactionDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the PM transaction bean: POS, settlement, IR and reject-reason records of a
 * recharge or reversal. Arguments are serialized across the call, so results reach the caller
 * only through the returned value; every DTO method answers its outcome in responseCode ("00"
 * success, "97" on an unexpected error) with an error description.
 */
public interface Transaction extends EJBObject {

	/**
	 * Gets the currency of the request's carrier and of the destination carrier; 12 for an unknown carrier.
	 * @param dto carrierId, destinationCarrier
	 * @return originCurrencyCode, destCurrencyCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO getDestinationCarrierDetails(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Checks whether the distributor already used the reference number; 32 when it did.
	 * @param dto referenceNumber, distributorId
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO checkRepeatedRefNumber(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Inserts a POS transaction.
	 * @param dto the POS transaction details
	 * @return transactionId of the new POS transaction
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO setPOSTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Sets the status, and the reason when given, of a POS transaction; 25 for an unknown or missing id.
	 * @param dto transactionId, transactionStatus, reasonId
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO resetPOSTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Moves a POS transaction and its settlement rows to F.
	 * @param dto transactionId
	 * @return true when it did, false when the transaction is missing or already F
	 * @throws java.rmi.RemoteException
	 */
	public boolean setReversePOSTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Inserts a settlement transaction of a POS transaction.
	 * @param dto transactionId, paymentAmount
	 * @return authorizationNumber of the new settlement transaction
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO setRechargeTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Completes (C) the settlement transactions of a POS transaction.
	 * @param dto transactionId
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO updateTransactionDetails(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Sets the destination amount of an IR transaction.
	 * @param dto transactionId, destAmount
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO updateIRTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Fails (F) a POS transaction and its settlement transactions.
	 * @param dto transactionId
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO revertRechargeTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Records the reject reason of a transaction.
	 * @param dto transactionId, referenceNumber, distributorId, responseCode, errorDescription
	 * @return the same DTO
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO insertRejectreason(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Converts the amount with the rate between the two currencies; 38 without a rate.
	 * @param dto originCurrencyCode, destCurrencyCode, paymentAmount
	 * @return destAmount
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO convertToDestinationCurrency(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Inserts the IR details of a POS transaction.
	 * @param dto transactionId, destinationCarrier, destSubscriberMIN, currencies, destAmount
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO setIRTransactionDetails(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Finds the original POS transaction of a reversal; 25 not found, 33 already reversed,
	 * 35 MIN or amount differ.
	 * @param dto rechargeReferenceNumber, distributorId, subscriberMIN, paymentAmount
	 * @return originalTransactionId, authorizationNumber
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO validateOriginalPOSTransaction(TransactionDTO dto)
			throws RemoteException;

	/**
	 * Sets the status of a POS transaction; 25 when there is none.
	 * @param dto transactionId, transactionStatus
	 * @return responseCode
	 * @throws java.rmi.RemoteException
	 */
	public TransactionDTO resetTransactionStatus(TransactionDTO dto)
			throws RemoteException;

}
