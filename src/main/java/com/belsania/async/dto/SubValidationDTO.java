/*
 * Carries one subscriber validation to OrderDAO.insertSubValidationDetails, which writes every
 * field to T_SUB_VALIDATION. A later order names the validationId. OrderDAO checks it against the
 * order's subscriber, distributor and terminal, and against the time since dateTime.
 */
package com.belsania.async.dto;

import java.io.Serializable;

/**
 * A subscriber validation, the id that a later subscriber recharge names.
 */
public class SubValidationDTO implements Serializable {

	/**
	 * Must equal the order's subscriberValidationId for getSubValidationDetails and
	 * validationIdTimeCheck to find this row.
	 */
	private int validationId;
	private String subscriberId;
	private String distributorId;
	private String subDistributorId;
	private String salesPersonId;
	private String terminalId;
	private String initiatorId;
	private int initiatorTypeId;
	private String rrn;
	private char result;
	/**
	 * Stored as CLIENT_DATE_TIME and later parsed strictly in the POS date-time format. A value in
	 * any other format makes validationIdTimeCheck answer "N".
	 */
	private String dateTime;

	public int getValidationId() {
		return validationId;
	}

	public void setValidationId(int validationId) {
		this.validationId = validationId;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

	public String getSubDistributorId() {
		return subDistributorId;
	}

	public void setSubDistributorId(String subDistributorId) {
		this.subDistributorId = subDistributorId;
	}

	public String getSalesPersonId() {
		return salesPersonId;
	}

	public void setSalesPersonId(String salesPersonId) {
		this.salesPersonId = salesPersonId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getInitiatorId() {
		return initiatorId;
	}

	public void setInitiatorId(String initiatorId) {
		this.initiatorId = initiatorId;
	}

	public int getInitiatorTypeId() {
		return initiatorTypeId;
	}

	public void setInitiatorTypeId(int initiatorTypeId) {
		this.initiatorTypeId = initiatorTypeId;
	}

	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	public char getResult() {
		return result;
	}

	public void setResult(char result) {
		this.result = result;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

}
