/*
 * Serves as the shared state of one POS recharge. RechargeProcessor reads its fields to pack each
 * step's DTO and writes each step's outcome back into it, so later steps see what earlier ones
 * produced, such as the transaction id, destination amount or authorization number. Every field is
 * a string and nothing is validated here. Every unpack overwrites responseCode and
 * errorDescription, so only the latest step's result remains and a caller must read them before
 * the next step.
 */
package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * A POS recharge request as it passes through the facade steps; each step leaves its response code here.
 */
public class POSAccountRechargeDTO implements Serializable {

	private String processingCode;
	private String requestType;
	/**
	 * RechargeProcessor.getSubscriber compares this, trimmed, with "N". On a match, the
	 * transaction and billing steps get the IR destination MIN instead of subscriberMIN; null or
	 * any other value keeps subscriberMIN.
	 */
	private String messageFormatType;
	/**
	 * Packed with distributorId for the reference number step and for the rejected transaction
	 * record.
	 */
	private String referenceNumber;
	private String transactionDate;
	private String transactionTime;
	private String distributorId;
	private String subAgentId;
	private String storeId;
	private String subscriberMIN;
	private String carrierId;
	/**
	 * Sent as the amount of most steps. unpackForConvertToSourceCurrency overwrites it with the
	 * amount converted back, so steps packed after that see the converted value.
	 */
	private String transactionAmount;
	private String replenishmentChannelId;
	private String paymentType;
	private String reasonId;
	/**
	 * Copied to the transaction record both when it is set and when it is reset.
	 */
	private String transactionStatus;
	/**
	 * Null until unpackForSetPosTrans copies in the id of the stored transaction. The recharge,
	 * update, revert, reset, IR, status inquiry and promotion packs read it, so they send null if
	 * they run earlier.
	 */
	private String transactionId;
	/**
	 * Written only by unpackForRechargeTrans.
	 */
	private String authorizationNumber;
	private String orderId;
	private String validationId;
	/**
	 * Written by unpackForStatusInquire, and through it by unpackForPSRepl, from the billing
	 * system's answer.
	 */
	private String accountBalance;
	private String pinExpiryDate;
	/**
	 * Set from the reward amount by unpackForPromotionAmount.
	 */
	private String promotionAmount;
	private String isDistCreditLimitEnabled;
	private String responseCode;
	private String errorDescription;
	/**
	 * Created at construction, so RechargeProcessor can call getIrMessageDTO() on any request,
	 * including one whose format is not "N". If this is set to null, the pack and unpack methods
	 * that read it throw NullPointerException.
	 */
	private IRMessageDTO irMessageDTO = new IRMessageDTO();

	public String getProcessingCode() {
		return processingCode;
	}

	public void setProcessingCode(String processingCode) {
		this.processingCode = processingCode;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getMessageFormatType() {
		return messageFormatType;
	}

	public void setMessageFormatType(String messageFormatType) {
		this.messageFormatType = messageFormatType;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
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

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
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

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getAuthorizationNumber() {
		return authorizationNumber;
	}

	public void setAuthorizationNumber(String authorizationNumber) {
		this.authorizationNumber = authorizationNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getValidationId() {
		return validationId;
	}

	public void setValidationId(String validationId) {
		this.validationId = validationId;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getPinExpiryDate() {
		return pinExpiryDate;
	}

	public void setPinExpiryDate(String pinExpiryDate) {
		this.pinExpiryDate = pinExpiryDate;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public String getIsDistCreditLimitEnabled() {
		return isDistCreditLimitEnabled;
	}

	public void setIsDistCreditLimitEnabled(String isDistCreditLimitEnabled) {
		this.isDistCreditLimitEnabled = isDistCreditLimitEnabled;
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

	public IRMessageDTO getIrMessageDTO() {
		return irMessageDTO;
	}

	public void setIrMessageDTO(IRMessageDTO irMessageDTO) {
		this.irMessageDTO = irMessageDTO;
	}

}
