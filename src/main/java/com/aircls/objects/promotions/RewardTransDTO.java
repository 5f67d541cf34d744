/*
 * Carries the promotion reward step. RechargeProcessor.packForPromotionAmount fills the
 * transaction id, carrier and amount from the POS request. unpackForPromotionAmount copies
 * rewardAmount into the request's promotionAmount, together with the response code and error
 * description.
 */
package com.aircls.objects.promotions;

import java.io.Serializable;

/**
 * Promotion reward of a recharge: the carrier, the amount and the reward it earns.
 */
public class RewardTransDTO implements Serializable {

	private String transactionId;
	/**
	 * packForPromotionAmount fills this with the IR destination carrier, not the request's
	 * carrierId, so it is null when no destination carrier was set.
	 */
	private String carrierId;
	/**
	 * The request's transactionAmount at packing time, which is the amount converted back if
	 * unpackForConvertToSourceCurrency ran before.
	 */
	private String transactionAmount;
	private String rewardAmount;
	private String responseCode;
	private String errorDescription;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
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

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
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
