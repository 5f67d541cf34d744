/*
 * Built by RechargeProcessor.packForStatusInquire, which packForPSRepl reuses, so a status inquiry
 * and a replenishment send the same four fields. subscriberMIN is the IR destination MIN when the
 * request's format is "N", and otherwise the POS subscriber. amount is the POS transactionAmount
 * as it stands.
 */
package com.aircls.inagent.dto;

import java.io.Serializable;

/**
 * A request to the prepaid billing system (IN) for one subscriber account.
 */
public class INRequestDTO implements Serializable {

	private String subscriberMIN;
	private String carrierId;
	private String amount;
	private String transactionId;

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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

}
