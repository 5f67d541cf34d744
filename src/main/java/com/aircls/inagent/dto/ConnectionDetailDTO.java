package com.aircls.inagent.dto;

import java.io.Serializable;

/**
 * Billing system details of a carrier: its currency precision.
 */
public class ConnectionDetailDTO implements Serializable {

	private String currencyPrecision;

	public String getCurrencyPrecision() {
		return currencyPrecision;
	}

	public void setCurrencyPrecision(String currencyPrecision) {
		this.currencyPrecision = currencyPrecision;
	}

}
