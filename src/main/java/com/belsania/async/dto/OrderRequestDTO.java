/*
 * Carries one asynchronous order to OrderDAO, which writes it to T_ORDER_DETAILS. OrderDAO also
 * reads its RRN, distributor, terminal, subscriber, order id and validation id for the duplicate,
 * validation and status checks. The int and double fields default to 0 when never set. For
 * subscriberValidationId, that 0 means no validation and is stored as NULL.
 */
package com.belsania.async.dto;

import java.io.Serializable;

/**
 * An asynchronous order as stored in the order details.
 */
public class OrderRequestDTO implements Serializable {

	/**
	 * The key of the order row and of its states in T_ORDER_STATE_DETAILS.
	 */
	private int orderId;
	private String orderType;
	/**
	 * Not written by insertOrderDetails, unlike orderType.
	 */
	private String transType;
	private String subscriberId;
	/**
	 * Stored in the CHANNEL_ID column.
	 */
	private int replenishmentChannelId;
	private String distributorId;
	private String subDistributorId;
	private String salespersonId;
	private String terminalId;
	private String rrn;
	private int carrierId;
	/**
	 * A double here, converted with BigDecimal.valueOf when the order is inserted.
	 */
	private double orderAmount;
	private int currencyId;
	private String initiatorId;
	private int initiatorTypeId;
	/**
	 * Text, and separate from subscriberValidationId. The validation checks in OrderDAO and the
	 * VALIDATION_ID column use the int field, not this one.
	 */
	private String validationId;
	/**
	 * Used in the used-id check, the count of matching validations and the stored row.
	 */
	private int subscriberValidationId;
	/**
	 * Read by both getDateTime and getClientDateTime, so both names return the same value.
	 */
	private String clientDateTime;
	/**
	 * Not written by insertOrderDetails.
	 */
	private String stipoValue;

	/** The client date-time of the request, yyyyMMddHHmmss. */
	public String getDateTime() {
		return clientDateTime;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public int getReplenishmentChannelId() {
		return replenishmentChannelId;
	}

	public void setReplenishmentChannelId(int replenishmentChannelId) {
		this.replenishmentChannelId = replenishmentChannelId;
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

	public String getSalespersonId() {
		return salespersonId;
	}

	public void setSalespersonId(String salespersonId) {
		this.salespersonId = salespersonId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	public int getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(int carrierId) {
		this.carrierId = carrierId;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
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

	public String getValidationId() {
		return validationId;
	}

	public void setValidationId(String validationId) {
		this.validationId = validationId;
	}

	public int getSubscriberValidationId() {
		return subscriberValidationId;
	}

	public void setSubscriberValidationId(int subscriberValidationId) {
		this.subscriberValidationId = subscriberValidationId;
	}

	public String getClientDateTime() {
		return clientDateTime;
	}

	public void setClientDateTime(String clientDateTime) {
		this.clientDateTime = clientDateTime;
	}

	public String getStipoValue() {
		return stipoValue;
	}

	public void setStipoValue(String stipoValue) {
		this.stipoValue = stipoValue;
	}

}
