/*
 * Extends the recharge request with the references of the recharge being reversed. A reversal can
 * therefore pass through RechargeProcessor, whose generic unpack methods return the
 * POSAccountReversalDTO they are given without a cast. RechargeProcessor neither reads nor writes
 * the three added fields.
 */
package com.aircls.common.pos.dto;

/**
 * A POS reversal request: a recharge request that also names the original recharge it reverts.
 */
public class POSAccountReversalDTO extends POSAccountRechargeDTO {

	private String rechargeReferenceNumber;
	private String originalTransactionId;
	private String pinSerialNumber;

	public String getRechargeReferenceNumber() {
		return rechargeReferenceNumber;
	}

	public void setRechargeReferenceNumber(String rechargeReferenceNumber) {
		this.rechargeReferenceNumber = rechargeReferenceNumber;
	}

	public String getOriginalTransactionId() {
		return originalTransactionId;
	}

	public void setOriginalTransactionId(String originalTransactionId) {
		this.originalTransactionId = originalTransactionId;
	}

	public String getPinSerialNumber() {
		return pinSerialNumber;
	}

	public void setPinSerialNumber(String pinSerialNumber) {
		this.pinSerialNumber = pinSerialNumber;
	}

}
