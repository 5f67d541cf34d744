/*
 * Carries the billing system's answer back to RechargeProcessor.unpackForStatusInquire, which also
 * serves replenishment. That method copies the account balance, response code and error
 * description into the POS request; accountStatus and expiryDate are not read there.
 */
package com.aircls.inagent.dto;

import java.io.Serializable;

/**
 * The prepaid billing system's answer: the account balance, status and expiry.
 */
public class INResponseDTO implements Serializable {

	private String accountBalance;
	private String accountStatus;
	/**
	 * A date in the billing system's yyyy-MM-dd HH:mm:ss form can be rewritten by
	 * Utilities.getRequiredDateFormat into another pattern; text in any other form comes back
	 * unchanged.
	 */
	private String expiryDate;
	private String responseCode;
	private String errorDescription;

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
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
