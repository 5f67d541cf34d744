/*
 * Carries the partner account check of a recharge. RechargeProcessor.packForCreditLimitCheck,
 * which packForCreditThreshold reuses, fills the distributor, sub-agent, store and amount from the
 * POS request. unpackForCreditLimitCheck copies only the response code and error description back,
 * so accountType and currentBalance never reach the POS request there.
 */
package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * Partner account check: the distributor, the amount asked for, and the account type and balance found.
 */
public class POSAuthenticationDTO implements Serializable {

	private String distributorId;
	private String subAgentId;
	private String storeId;
	/**
	 * The POS request's transactionAmount exactly as it stands when packed, neither parsed nor
	 * rounded.
	 */
	private String transactionAmount;
	private String accountType;
	/**
	 * A string like the other fields; nothing here compares it with transactionAmount.
	 */
	private String currentBalance;
	private String responseCode;
	private String errorDescription;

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

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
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
