/*
 * Carries one denomination check between a POS request and the step that validates it:
 * RechargeProcessor.packForDenomValidation fills the carrier and amount from the request, and
 * unpackForDenomValidation copies only the response code and error description back. Every field
 * is a plain string, with no parsing or checks here.
 */
package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * Denomination check: the carrier, the transaction type (1001 MIN, 1005 PIN) and the amount.
 */
public class DenominationsDTO implements Serializable {

	private String carrierId;
	/**
	 * packForDenomValidation does not set this, so it stays null unless another caller fills it.
	 */
	private String transactionType;
	private String amount;
	private String responseCode;
	private String errorDescription;

	public String getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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
