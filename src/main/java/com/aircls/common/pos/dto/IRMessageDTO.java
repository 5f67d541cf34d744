/*
 * Holds the international recharge fields of one POS request. POSAccountRechargeDTO creates one
 * per request, so getIrMessageDTO is non-null unless a caller sets null. RechargeProcessor reads
 * the destination MIN, carrier and currencies from it, and writes back the destination currency
 * code and destination amount.
 */
package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * International recharge part of a POS request: the destination subscriber, carrier, currency and amount.
 */
public class IRMessageDTO implements Serializable {

	private String destSubscriberMIN;
	private String destinationCarrier;
	/**
	 * Filled by unpackForConvertToDestinationCurrency, then sent as the payment amount of the
	 * conversion back to the source currency.
	 */
	private String destAmount;
	private String originCurrencyCode;
	private String destCurrencyCode;

	public String getDestSubscriberMIN() {
		return destSubscriberMIN;
	}

	public void setDestSubscriberMIN(String destSubscriberMIN) {
		this.destSubscriberMIN = destSubscriberMIN;
	}

	public String getDestinationCarrier() {
		return destinationCarrier;
	}

	public void setDestinationCarrier(String destinationCarrier) {
		this.destinationCarrier = destinationCarrier;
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

}
