/*
 * Keeps a PIN card's serial number together with its amount, status, expiry date and outcome codes
 * in one mutable object. There are no checks or conversions, and every field is a plain string
 * that starts as null.
 */
package com.aircls.objects;

import java.io.Serializable;

/**
 * A PIN card request to the prepaid billing system and its answer.
 */
public class ExtSer implements Serializable {

	private String pinSerialNumber;
	private String amount;
	private String status;
	/**
	 * In the billing system's yyyy-MM-dd HH:mm:ss form, Utilities.getRequiredDateFormat can turn
	 * it into the POS yyyyMMddHHmmss form; other text is returned unchanged.
	 */
	private String expiryDate;
	private String responseCode;
	private String errorDescription;

	public String getPinSerialNumber() {
		return pinSerialNumber;
	}

	public void setPinSerialNumber(String pinSerialNumber) {
		this.pinSerialNumber = pinSerialNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
