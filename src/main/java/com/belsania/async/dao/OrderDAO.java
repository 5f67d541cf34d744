/*
 * Reads and writes the asynchronous order tables, taking a connection from StartUp.getConnection
 * on each call and closing every resource through try-with-resources. Ids come from two database
 * sequences. An order row may name a subscriber validation. getSubValidationDetails and
 * validationIdTimeCheck decide whether that validation can still be used: no other order has used
 * it, it matches the request's subscriber, distributor and terminal, and it is recent enough.
 * States are appended per order, and the state with the highest state id gives the order's status.
 */
package com.belsania.async.dao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import com.aircls.common.SystemVariables;
import com.aircls.common.Utilities;
import com.aircls.load.StartUp;
import com.belsania.async.dto.OrderRequestDTO;
import com.belsania.async.dto.OrderStateDTO;
import com.belsania.async.dto.SubValidationDTO;

/**
 * Asynchronous orders, their states and the subscriber validations that they name, in the PM
 * database. No method throws: a failure is logged and answered with the method's failure value.
 */
public class OrderDAO {

	static Logger Log = Logger.getLogger(OrderDAO.class);

	/** The next order id, 0 on failure. */
	public int generateOrderId() {
		return nextValue("VALUES NEXT VALUE FOR SEQ_ORDER_ID");
	}

	/** The next validation id, 0 on failure. */
	public int generateValidationId(String distributorId) {
		return nextValue("VALUES NEXT VALUE FOR SEQ_VALIDATION_ID");
	}

	/**
	 * Both id generators share this path. The sequence query returns one row, and any failure, an
	 * empty result included, answers 0, so callers must treat 0 as "no id".
	 */
	private int nextValue(String sql) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql);
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		} catch (Exception e) {
			Log.error("Exception occured in nextValue====>" + Utilities.getStackTraceAsString(e));
			return 0;
		}
	}

	/** Stores the order; a validation id of 0 (none) is stored as NULL. "SUCCESS" or "FAILURE". */
	public String insertOrderDetails(OrderRequestDTO order) {
		// The sixteen placeholders follow the column list in order. The DTO's replenishment
		// channel goes into CHANNEL_ID.
		String sql = "INSERT INTO T_ORDER_DETAILS (ORDER_ID, ORDER_TYPE, SUBSCRIBER_ID, CHANNEL_ID, DISTRIBUTOR_ID, SUB_DISTRIBUTOR_ID, SALESPERSON_ID, TERMINAL_ID, RRN, CARRIER_ID, ORDER_AMOUNT, CURRENCY_ID, INITIATOR_ID, INITIATOR_TYPE_ID, VALIDATION_ID, CLIENT_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, order.getOrderId());
			ps.setString(2, order.getOrderType());
			ps.setString(3, order.getSubscriberId());
			ps.setInt(4, order.getReplenishmentChannelId());
			ps.setString(5, order.getDistributorId());
			ps.setString(6, order.getSubDistributorId());
			ps.setString(7, order.getSalespersonId());
			ps.setString(8, order.getTerminalId());
			ps.setString(9, order.getRrn());
			ps.setInt(10, order.getCarrierId());
			// BigDecimal.valueOf uses the double's shortest decimal text, so 12.5 is stored as
			// 12.5 and 0.1 as 0.1, not as the binary expansion that new BigDecimal(double) would
			// give.
			ps.setBigDecimal(11, BigDecimal.valueOf(order.getOrderAmount()));
			ps.setInt(12, order.getCurrencyId());
			ps.setString(13, order.getInitiatorId());
			ps.setInt(14, order.getInitiatorTypeId());
			if (order.getSubscriberValidationId() == 0)
				ps.setNull(15, Types.INTEGER);
			else
				ps.setInt(15, order.getSubscriberValidationId());
			ps.setString(16, order.getClientDateTime());
			ps.executeUpdate();
			return "SUCCESS";
		} catch (Exception e) {
			Log.error("Exception occured in insertOrderDetails====>" + Utilities.getStackTraceAsString(e));
			return "FAILURE";
		}
	}

	/** Stores one state of an order; false on failure. */
	public boolean insertOrderStateDetails(OrderStateDTO state) {
		String sql = "INSERT INTO T_ORDER_STATE_DETAILS (ORDER_ID, ORDER_STATE_ID, TRANSACTION_RESULT, TRANSACTION_TYPE, CHANNEL_ID, CARRIER_ID, STANDBY_MODE) VALUES (?, ?, ?, ?, ?, ?, ?)";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, state.getOrderId());
			ps.setInt(2, state.getOrderStateId());
			ps.setInt(3, state.getTransactionResult());
			ps.setString(4, state.getTransactionType());
			ps.setString(5, state.getChannelId());
			ps.setString(6, state.getCarrierId());
			ps.setString(7, state.getStandBymode());
			ps.executeUpdate();
			return true;
		} catch (Exception e) {
			Log.error("Exception occured in insertOrderStateDetails====>" + Utilities.getStackTraceAsString(e));
			return false;
		}
	}

	/** Sets the transaction result and standby mode of the state (orderId, orderStateId). */
	public void updateOrderState(OrderStateDTO state) {
		// The row is found by order id together with state id. When no row matches, nothing
		// changes and nothing is logged.
		String sql = "UPDATE T_ORDER_STATE_DETAILS SET TRANSACTION_RESULT = ?, STANDBY_MODE = ? WHERE ORDER_ID = ? AND ORDER_STATE_ID = ?";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, state.getTransactionResult());
			ps.setString(2, state.getStandBymode());
			ps.setInt(3, state.getOrderId());
			ps.setInt(4, state.getOrderStateId());
			ps.executeUpdate();
		} catch (Exception e) {
			Log.error("Exception occured in updateOrderState====>" + Utilities.getStackTraceAsString(e));
		}
	}

	/** Stores a subscriber validation. "SUCCESS" or "FAILURE". */
	public String insertSubValidationDetails(SubValidationDTO validation) {
		String sql = "INSERT INTO T_SUB_VALIDATION (VALIDATION_ID, SUBSCRIBER_ID, DISTRIBUTOR_ID, SUB_DISTRIBUTOR_ID, SALESPERSON_ID, TERMINAL_ID, INITIATOR_ID, INITIATOR_TYPE_ID, RRN, RESULT, CLIENT_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, validation.getValidationId());
			ps.setString(2, validation.getSubscriberId());
			ps.setString(3, validation.getDistributorId());
			ps.setString(4, validation.getSubDistributorId());
			ps.setString(5, validation.getSalesPersonId());
			ps.setString(6, validation.getTerminalId());
			ps.setString(7, validation.getInitiatorId());
			ps.setInt(8, validation.getInitiatorTypeId());
			ps.setString(9, validation.getRrn());
			// The char result is stored as a one-character string; for example, 'A' becomes "A".
			ps.setString(10, String.valueOf(validation.getResult()));
			ps.setString(11, validation.getDateTime());
			ps.executeUpdate();
			return "SUCCESS";
		} catch (Exception e) {
			Log.error("Exception occured in insertSubValidationDetails====>" + Utilities.getStackTraceAsString(e));
			return "FAILURE";
		}
	}

	/** True when an order already names the validation id; false otherwise or on failure. */
	public boolean isValidationIdUsed(String validationId) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT 1 FROM T_ORDER_DETAILS WHERE VALIDATION_ID = ?")) {
			// The id is trimmed before parsing, so " 42 " becomes 42. Non-numeric text throws
			// NumberFormatException, which is caught and answered with false.
			ps.setInt(1, Integer.parseInt(validationId.trim()));
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (Exception e) {
			Log.error("Exception occured in isValidationIdUsed====>" + Utilities.getStackTraceAsString(e));
			return false;
		}
	}

	/**
	 * The count of validations of the request's validation id whose subscriber, distributor and
	 * terminal match the request; -1 when an order already used the id; 0 on failure.
	 */
	public int getSubValidationDetails(OrderRequestDTO order) {
		// Orders without a validation store NULL, and VALIDATION_ID = 0 never matches NULL, so an
		// id of 0 is never reported as used here. A failed check also answers false, and the count
		// below still runs.
		if (isValidationIdUsed(String.valueOf(order.getSubscriberValidationId())))
			return -1;
		String sql = "SELECT COUNT(*) FROM T_SUB_VALIDATION WHERE VALIDATION_ID = ? AND SUBSCRIBER_ID = ? AND DISTRIBUTOR_ID = ? AND TERMINAL_ID = ?";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, order.getSubscriberValidationId());
			ps.setString(2, order.getSubscriberId());
			ps.setString(3, order.getDistributorId());
			ps.setString(4, order.getTerminalId());
			try (ResultSet rs = ps.executeQuery()) {
				// COUNT(*) always yields exactly one row, so next() is not tested.
				rs.next();
				return rs.getInt(1);
			}
		} catch (Exception e) {
			Log.error("Exception occured in getSubValidationDetails====>" + Utilities.getStackTraceAsString(e));
			return 0;
		}
	}

	/**
	 * "INVALID_VALIDATION_ID" without the validation; "Y" when dateTime (yyyyMMddHHmmss) falls
	 * 0 to timeLimitMinutes minutes after the validation's client date-time; else "N" (also for a
	 * missing or unparsable date and on failure).
	 */
	public String validationIdTimeCheck(int validationId, int timeLimitMinutes, String dateTime) {
		String validationDateTime;
		// A query failure answers "N", the same as an expired validation.
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT CLIENT_DATE_TIME FROM T_SUB_VALIDATION WHERE VALIDATION_ID = ?")) {
			ps.setInt(1, validationId);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return "INVALID_VALIDATION_ID";
				validationDateTime = rs.getString(1);
			}
		} catch (Exception e) {
			Log.error("Exception occured in validationIdTimeCheck====>" + Utilities.getStackTraceAsString(e));
			return "N";
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(SystemVariables.POS_DATETIMEFORMAT);
			// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
			// them into the next year.
			format.setLenient(false);
			Date validated = format.parse(validationDateTime);
			Date recharged = format.parse(dateTime);
			long millis = recharged.getTime() - validated.getTime();
			// The difference is taken in milliseconds. With a limit of 30 minutes, the bound is
			// 1,800,000 ms: a recharge exactly 30 minutes after the validation gives "Y", 31
			// minutes after gives "N", and one second before gives "N". The 60000L keeps the
			// product in long arithmetic, so a limit of 40,000 minutes (2.4 billion ms) does not
			// overflow int.
			return (millis >= 0 && millis <= timeLimitMinutes * 60000L) ? "Y" : "N";
		} catch (Exception e) {
			Log.error("Unusable date in validationIdTimeCheck: validation " + validationDateTime + ", recharge " + dateTime + "====>" + Utilities.getStackTraceAsString(e));
			return "N";
		}
	}

	/** "DUPLICATETRANSACTION" when an order has the request's RRN, distributor and terminal; else "". */
	public String getCompleteTransactionDetails(OrderRequestDTO order) {
		String sql = "SELECT 1 FROM T_ORDER_DETAILS WHERE RRN = ? AND DISTRIBUTOR_ID = ? AND TERMINAL_ID = ?";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, order.getRrn());
			ps.setString(2, order.getDistributorId());
			ps.setString(3, order.getTerminalId());
			try (ResultSet rs = ps.executeQuery()) {
				// A failed query also answers "", so it reads the same as no duplicate.
				return rs.next() ? "DUPLICATETRANSACTION" : "";
			}
		} catch (Exception e) {
			Log.error("Exception occured in getCompleteTransactionDetails====>" + Utilities.getStackTraceAsString(e));
			return "";
		}
	}

	/** The transaction result of the order's latest state; -1 without a state or on failure. */
	public int getOrderStatusWithOrderId(OrderRequestDTO order) {
		// The highest ORDER_STATE_ID wins, and CREATED breaks ties between rows with the same
		// state id. For example, with states 1 and 3 the result of state 3 is returned.
		String sql = "SELECT TRANSACTION_RESULT FROM T_ORDER_STATE_DETAILS WHERE ORDER_ID = ? ORDER BY ORDER_STATE_ID DESC, CREATED DESC FETCH FIRST 1 ROWS ONLY";
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, order.getOrderId());
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		} catch (Exception e) {
			Log.error("Exception occured in getOrderStatusWithOrderId====>" + Utilities.getStackTraceAsString(e));
			return -1;
		}
	}
}
