package com.belsania.async.dto;

import java.io.Serializable;

/**
 * The answer to an asynchronous order: its order id.
 */
public class OrderResponseDTO implements Serializable {

	private int orderId;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

}
