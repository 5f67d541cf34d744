/*
 * Serves as the request and answer type of every transaction record step in RechargeProcessor.
 * Each pack method fills only the fields its step needs and leaves the rest null. Each unpack
 * reads back the response code and error description, plus at most one produced value such as
 * transactionId, destAmount, destCurrencyCode or authorizationNumber. RechargeProcessor builds a
 * new instance on every pack call.
 */
package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * A POS transaction as the Transaction bean reads and writes it.
 */
public class TransactionDTO implements Serializable {

	/**
	 * Set from the POS request for the update, recharge, revert, reset and IR steps. In the answer
	 * to the set-transaction step it carries the new id, which unpackForSetPosTrans copies into
	 * the request.
	 */
	private String transactionId;
	private String referenceNumber;
	private String rechargeReferenceNumber;
	private String distributorId;
	private String subAgentId;
	private String storeId;
	private String subscriberMIN;
	private String carrierId;
	/**
	 * Packed from the IR destination carrier, both for the destination carrier lookup and for the
	 * IR transaction record.
	 */
	private String destinationCarrier;
	private String destSubscriberMIN;
	/**
	 * The amount to act on. For the conversion to the destination currency it is the request's
	 * transactionAmount; for the conversion back it is the IR destination amount.
	 */
	private String paymentAmount;
	/**
	 * In a conversion answer this holds the converted amount.
	 * unpackForConvertToDestinationCurrency stores it as the IR destination amount, and
	 * unpackForConvertToSourceCurrency stores it as the request's transactionAmount.
	 */
	private String destAmount;
	/**
	 * packForConvertToSourceCurrency swaps the two codes, so here origin is the currency converted
	 * from, not always the POS request's origin currency.
	 */
	private String originCurrencyCode;
	private String destCurrencyCode;
	private String processingCode;
	private String replenishmentChannelId;
	private String paymentType;
	private String reasonId;
	private String transactionStatus;
	private String authorizationNumber;
	private String originalTransactionId;
	/**
	 * Read by every unpack of this type. packForRejectedTrans fills it the other way, from the POS
	 * request's current code.
	 */
	private String responseCode;
	private String errorDescription;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getRechargeReferenceNumber() {
		return rechargeReferenceNumber;
	}

	public void setRechargeReferenceNumber(String rechargeReferenceNumber) {
		this.rechargeReferenceNumber = rechargeReferenceNumber;
	}

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

	public String getSubAgentId() {
		return subAgentId;
	}

	public void setSubAgentId(String subAgentId) {
		this.subAgentId = subAgentId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getSubscriberMIN() {
		return subscriberMIN;
	}

	public void setSubscriberMIN(String subscriberMIN) {
		this.subscriberMIN = subscriberMIN;
	}

	public String getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	public String getDestinationCarrier() {
		return destinationCarrier;
	}

	public void setDestinationCarrier(String destinationCarrier) {
		this.destinationCarrier = destinationCarrier;
	}

	public String getDestSubscriberMIN() {
		return destSubscriberMIN;
	}

	public void setDestSubscriberMIN(String destSubscriberMIN) {
		this.destSubscriberMIN = destSubscriberMIN;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getDestAmount() {
		return destAmount;
	}

	public void setDestAmount(String destAmount) {
		this.destAmount = destAmount;
	}

	public String getOriginCurrencyCode() {
		return originCurrencyCode;
	}

	public void setOriginCurrencyCode(String originCurrencyCode) {
		this.originCurrencyCode = originCurrencyCode;
	}

	public String getDestCurrencyCode() {
		return destCurrencyCode;
	}

	public void setDestCurrencyCode(String destCurrencyCode) {
		this.destCurrencyCode = destCurrencyCode;
	}

	public String getProcessingCode() {
		return processingCode;
	}

	public void setProcessingCode(String processingCode) {
		this.processingCode = processingCode;
	}

	public String getReplenishmentChannelId() {
		return replenishmentChannelId;
	}

	public void setReplenishmentChannelId(String replenishmentChannelId) {
		this.replenishmentChannelId = replenishmentChannelId;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public String getAuthorizationNumber() {
		return authorizationNumber;
	}

	public void setAuthorizationNumber(String authorizationNumber) {
		this.authorizationNumber = authorizationNumber;
	}

	public String getOriginalTransactionId() {
		return originalTransactionId;
	}

	public void setOriginalTransactionId(String originalTransactionId) {
		this.originalTransactionId = originalTransactionId;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

}
