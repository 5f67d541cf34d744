/*
 * Holds one state row of an asynchronous order. insertOrderStateDetails writes every field.
 * updateOrderState rewrites the transaction result and standby mode of the row keyed by orderId
 * and orderStateId.
 */
package com.belsania.async.dto;

import java.io.Serializable;

/**
 * One state of an asynchronous order.
 */
public class OrderStateDTO implements Serializable {

	private int orderId;
	/**
	 * Together with orderId, this is the key that updateOrderState matches. The highest value is
	 * read back as the order's latest status.
	 */
	private int orderStateId;
	private int transactionResult;
	private String transactionType;
	private String channelId;
	/**
	 * A String here, while OrderRequestDTO holds the carrier as an int.
	 */
	private String carrierId;
	private String standBymode;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderStateId() {
		return orderStateId;
	}

	public void setOrderStateId(int orderStateId) {
		this.orderStateId = orderStateId;
	}

	public int getTransactionResult() {
		return transactionResult;
	}

	public void setTransactionResult(int transactionResult) {
		this.transactionResult = transactionResult;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	public String getStandBymode() {
		return standBymode;
	}

	public void setStandBymode(String standBymode) {
		this.standBymode = standBymode;
	}

}
