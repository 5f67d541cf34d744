/*
 * Stores and updates the records of a recharge or reversal. A POS transaction row's generated
 * TRANSACTION_ID keys the settlement, IR and reject-reason rows that later calls add. The business
 * methods bind parameters through prepare and report into the DTO they received;
 * setReversePOSTransaction alone answers a boolean. toId and toAmount turn the DTO's string fields
 * into bindable values, giving null for blank input. Calls share no state, so the caller sequences
 * them, for example inserting the POS row before its settlement and IR rows.
 */
package com.norvara;

import com.aircls.common.Utilities;
import com.aircls.common.pos.dto.TransactionDTO;
import com.aircls.load.StartUp;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless bean of the PM transaction records (POS, settlement, IR, reject reasons). Each call
 * works on its own autocommit connection of the PM data source.
 */
public class TransactionBean implements SessionBean {

	static Logger Log = Logger.getLogger(TransactionBean.class);

	private SessionContext context;

	public void setSessionContext(SessionContext newContext) throws EJBException {
		context = newContext;
	}
	public void ejbRemove() throws EJBException, RemoteException {
	}
	public void ejbActivate() throws EJBException, RemoteException {
	}
	public void ejbPassivate() throws EJBException, RemoteException {
	}
	public void ejbCreate() throws CreateException {
	}

	/**
	 * One statement runs twice: first for the request's carrier, then with parameter 1 rebound to
	 * the destination carrier. The second run happens only when the first found a row and a
	 * non-blank destination is given. found ends false if either carrier is missing, so both cases
	 * answer 12 and set no currency. Example: carrier A found with USD and destination B unknown
	 * gives 12. A blank destination gives the origin currency only, with 00.
	 */
	public TransactionDTO getDestinationCarrierDetails(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "SELECT CURRENCY_CODE FROM T_CARRIER WHERE CARRIER_ID = ?", null, dto.getCarrierId())) {
			String origin = null, dest = null;
			boolean found;
			try (ResultSet rs = ps.executeQuery()) {
				found = rs.next();
				if (found)
					origin = rs.getString(1);
			}
			boolean hasDest = dto.getDestinationCarrier() != null && dto.getDestinationCarrier().trim().length() > 0;
			if (found && hasDest) {
				ps.setString(1, dto.getDestinationCarrier());
				try (ResultSet rs = ps.executeQuery()) {
					found = rs.next();
					if (found)
						dest = rs.getString(1);
				}
			}
			if (!found) {
				dto.setResponseCode("12");
				dto.setErrorDescription("Invalid Carrier");
				return dto;
			}
			dto.setOriginCurrencyCode(origin);
			if (hasDest)
				dto.setDestCurrencyCode(dest);
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while getting the carrier details.");
			Log.error("Exception occured in getDestinationCarrierDetails====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * A reference number counts as repeated only for the same distributor. Any existing POS row
	 * with that pair, whatever its status, gives 32.
	 */
	public TransactionDTO checkRepeatedRefNumber(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "SELECT 1 FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = ? AND DISTRIBUTOR_ID = ?", null,
						dto.getReferenceNumber(), dto.getDistributorId());
				ResultSet rs = ps.executeQuery()) {
			if (rs.next()) {
				dto.setResponseCode("32");
				dto.setErrorDescription("Repeated Reference Number");
			} else {
				dto.setResponseCode("00");
			}
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while checking the reference number.");
			Log.error("Exception occured in checkRepeatedRefNumber====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Passing TRANSACTION_ID to prepare asks the driver to return that column as the generated
	 * key. It becomes the transactionId that later calls use to link settlement and IR rows. A
	 * blank paymentAmount binds as null; a non-numeric one throws before the insert and answers
	 * 97.
	 */
	public TransactionDTO setPOSTransaction(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "INSERT INTO T_POS_TRANSACTION (REFERENCE_NUMBER, DISTRIBUTOR_ID, SUB_AGENT_ID, STORE_ID, "
						+ "SUBSCRIBER_MIN, CARRIER_ID, AMOUNT, PROCESSING_CODE, CHANNEL_ID, PAYMENT_TYPE, REASON_ID, STATUS) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", "TRANSACTION_ID",
						dto.getReferenceNumber(), dto.getDistributorId(), dto.getSubAgentId(), dto.getStoreId(), dto.getSubscriberMIN(),
						dto.getCarrierId(), toAmount(dto.getPaymentAmount()), dto.getProcessingCode(), dto.getReplenishmentChannelId(),
						dto.getPaymentType(), dto.getReasonId(), dto.getTransactionStatus())) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				dto.setTransactionId(String.valueOf(rs.getInt(1)));
			}
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while inserting the POS transaction.");
			Log.error("Exception occured in setPOSTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * An id that is null, blank or not a number answers 25 without a query, the same code as an id
	 * that matches no row.
	 */
	public TransactionDTO resetPOSTransaction(TransactionDTO dto) {
		Integer id = toId(dto.getTransactionId());
		if (id == null) {
			dto.setResponseCode("25");
			dto.setErrorDescription("Transaction not found");
			return dto;
		}
		// REASON_ID is written only when reasonId is non-null, so a call without a reason keeps
		// the stored one. Each parameter array lines up with the placeholders of the statement
		// chosen beside it.
		String sql = dto.getReasonId() == null ? "UPDATE T_POS_TRANSACTION SET STATUS = ? WHERE TRANSACTION_ID = ?"
				: "UPDATE T_POS_TRANSACTION SET STATUS = ?, REASON_ID = ? WHERE TRANSACTION_ID = ?";
		Object[] params = dto.getReasonId() == null ? new Object[] { dto.getTransactionStatus(), id }
				: new Object[] { dto.getTransactionStatus(), dto.getReasonId(), id };
		try (Connection con = StartUp.getConnection(); PreparedStatement ps = prepare(con, sql, null, params)) {
			if (ps.executeUpdate() == 0) {
				dto.setResponseCode("25");
				dto.setErrorDescription("Transaction not found");
			} else {
				dto.setResponseCode("00");
			}
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while resetting the POS transaction.");
			Log.error("Exception occured in resetPOSTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * The status guard means a row already in F updates nothing. The method then answers false and
	 * leaves the settlement rows alone. A row with a NULL status also matches, through the
	 * explicit IS NULL test. The settlement row count is ignored, so a POS transaction with no
	 * settlement rows still returns true.
	 */
	public boolean setReversePOSTransaction(TransactionDTO dto) {
		Integer id = toId(dto.getTransactionId());
		if (id == null)
			return false;
		try (Connection con = StartUp.getConnection();
				PreparedStatement pos = prepare(con, "UPDATE T_POS_TRANSACTION SET STATUS = 'F' WHERE TRANSACTION_ID = ? AND (STATUS IS NULL OR STATUS <> 'F')", null, id);
				PreparedStatement settlement = prepare(con, "UPDATE T_SETTLEMENT_TRANSACTION SET STATUS = 'F' WHERE TRANSACTION_ID = ?", null, id)) {
			if (pos.executeUpdate() == 0)
				return false;
			settlement.executeUpdate();
			return true;
		} catch (Exception e) {
			Log.error("Exception occured in setReversePOSTransaction====>" + Utilities.getStackTraceAsString(e));
			return false;
		}
	}

	/**
	 * Adds a settlement row in status R; its generated AUTHORIZATION_NUMBER becomes the returned
	 * authorizationNumber. Unlike the methods that use toId, a null or non-numeric transactionId
	 * throws here and answers 97.
	 */
	public TransactionDTO setRechargeTransaction(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "INSERT INTO T_SETTLEMENT_TRANSACTION (TRANSACTION_ID, AMOUNT, STATUS) VALUES (?, ?, 'R')",
						"AUTHORIZATION_NUMBER", Integer.valueOf(dto.getTransactionId().trim()), toAmount(dto.getPaymentAmount()))) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				dto.setAuthorizationNumber(String.valueOf(rs.getInt(1)));
			}
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while inserting the settlement transaction.");
			Log.error("Exception occured in setRechargeTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Sets every settlement row of the transaction to C. The row count is not checked, so a
	 * transaction with no settlement rows still answers 00.
	 */
	public TransactionDTO updateTransactionDetails(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "UPDATE T_SETTLEMENT_TRANSACTION SET STATUS = 'C' WHERE TRANSACTION_ID = ?", null,
						Integer.valueOf(dto.getTransactionId().trim()))) {
			ps.executeUpdate();
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while updating the settlement transaction.");
			Log.error("Exception occured in updateTransactionDetails====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Overwrites DEST_AMOUNT on the transaction's IR rows. A blank destAmount is written as null,
	 * and zero matched rows still answer 00.
	 */
	public TransactionDTO updateIRTransaction(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "UPDATE T_IR_TRANSACTION SET DEST_AMOUNT = ? WHERE TRANSACTION_ID = ?", null,
						toAmount(dto.getDestAmount()), Integer.valueOf(dto.getTransactionId().trim()))) {
			ps.executeUpdate();
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while updating the IR transaction.");
			Log.error("Exception occured in updateIRTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * An id that cannot be parsed answers 00 with nothing updated. Unlike
	 * setReversePOSTransaction, the POS update has no status guard and neither row count is read,
	 * so repeating the call also answers 00.
	 */
	public TransactionDTO revertRechargeTransaction(TransactionDTO dto) {
		Integer id = toId(dto.getTransactionId());
		if (id == null) {
			dto.setResponseCode("00");
			return dto;
		}
		try (Connection con = StartUp.getConnection();
				PreparedStatement pos = prepare(con, "UPDATE T_POS_TRANSACTION SET STATUS = 'F' WHERE TRANSACTION_ID = ?", null, id);
				PreparedStatement settlement = prepare(con, "UPDATE T_SETTLEMENT_TRANSACTION SET STATUS = 'F' WHERE TRANSACTION_ID = ?", null, id)) {
			pos.executeUpdate();
			settlement.executeUpdate();
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while reverting the transaction.");
			Log.error("Exception occured in revertRechargeTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Stores the responseCode and errorDescription that an earlier step left in the DTO. On
	 * success the DTO comes back unchanged; only a failure overwrites those fields with 97. A
	 * transactionId that toId cannot parse is stored as null.
	 */
	public TransactionDTO insertRejectreason(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "INSERT INTO T_REJECT_REASON (TRANSACTION_ID, REFERENCE_NUMBER, DISTRIBUTOR_ID, RESPONSE_CODE, "
						+ "ERROR_DESCRIPTION) VALUES (?, ?, ?, ?, ?)", null, toId(dto.getTransactionId()), dto.getReferenceNumber(),
						dto.getDistributorId(), dto.getResponseCode(), dto.getErrorDescription())) {
			ps.executeUpdate();
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while inserting the reject reason.");
			Log.error("Exception occured in insertRejectreason====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * The rate is looked up for the ordered pair from origin to destination, so a rate stored only
	 * for the reverse pair gives 38. destAmount is paymentAmount times the rate, with trailing
	 * zeros stripped and no exponent: 100 × 0.0250 = 2.5000 becomes "2.5". A blank paymentAmount
	 * makes toAmount return null, and the multiply throws, answering 97.
	 */
	public TransactionDTO convertToDestinationCurrency(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "SELECT RATE FROM T_CURRENCY_RATE WHERE FROM_CURRENCY = ? AND TO_CURRENCY = ?", null,
						dto.getOriginCurrencyCode(), dto.getDestCurrencyCode());
				ResultSet rs = ps.executeQuery()) {
			if (rs.next()) {
				dto.setDestAmount(toAmount(dto.getPaymentAmount()).multiply(rs.getBigDecimal(1)).stripTrailingZeros().toPlainString());
				dto.setResponseCode("00");
			} else {
				dto.setResponseCode("38");
				dto.setErrorDescription("Currency rate not found");
			}
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while converting the amount.");
			Log.error("Exception occured in convertToDestinationCurrency====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Inserts one IR row keyed by the POS transactionId. A null transactionId or a non-numeric
	 * destAmount throws before the insert and answers 97.
	 */
	public TransactionDTO setIRTransactionDetails(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "INSERT INTO T_IR_TRANSACTION (TRANSACTION_ID, DEST_CARRIER_ID, DEST_SUBSCRIBER_MIN, "
						+ "ORIGIN_CURRENCY, DEST_CURRENCY, DEST_AMOUNT) VALUES (?, ?, ?, ?, ?, ?)", null,
						Integer.valueOf(dto.getTransactionId().trim()), dto.getDestinationCarrier(), dto.getDestSubscriberMIN(),
						dto.getOriginCurrencyCode(), dto.getDestCurrencyCode(), toAmount(dto.getDestAmount()))) {
			ps.executeUpdate();
			dto.setResponseCode("00");
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while inserting the IR transaction.");
			Log.error("Exception occured in setIRTransactionDetails====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/**
	 * Rows come back lowest TRANSACTION_ID first, and only the first row is checked. Status V
	 * answers 33 before any detail is compared. Otherwise the MIN must match exactly (two nulls
	 * count as equal), and the amounts must be equal by compareTo. So 10 and 10.00 match, while a
	 * missing amount on either side gives 35.
	 */
	public TransactionDTO validateOriginalPOSTransaction(TransactionDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = prepare(con, "SELECT TRANSACTION_ID, STATUS, SUBSCRIBER_MIN, AMOUNT FROM T_POS_TRANSACTION "
						+ "WHERE REFERENCE_NUMBER = ? AND DISTRIBUTOR_ID = ? ORDER BY TRANSACTION_ID", null,
						dto.getRechargeReferenceNumber(), dto.getDistributorId());
				ResultSet rs = ps.executeQuery()) {
			if (!rs.next()) {
				dto.setResponseCode("25");
				dto.setErrorDescription("Original transaction not found");
				return dto;
			}
			int id = rs.getInt("TRANSACTION_ID");
			BigDecimal amount = rs.getBigDecimal("AMOUNT");
			BigDecimal requested = toAmount(dto.getPaymentAmount());
			if ("V".equals(rs.getString("STATUS"))) {
				dto.setResponseCode("33");
				dto.setErrorDescription("Transaction already reversed");
			} else if (!java.util.Objects.equals(rs.getString("SUBSCRIBER_MIN"), dto.getSubscriberMIN())
					|| amount == null || requested == null || amount.compareTo(requested) != 0) {
				dto.setResponseCode("35");
				dto.setErrorDescription("Transaction details do not match");
			} else {
				// The authorization number comes from the highest-numbered settlement row. If
				// there is none, authorizationNumber stays as it came in and the answer is still
				// 00.
				try (PreparedStatement auth = prepare(con, "SELECT AUTHORIZATION_NUMBER FROM T_SETTLEMENT_TRANSACTION WHERE TRANSACTION_ID = ? "
						+ "ORDER BY AUTHORIZATION_NUMBER DESC", null, id);
						ResultSet ars = auth.executeQuery()) {
					if (ars.next())
						dto.setAuthorizationNumber(ars.getString(1));
				}
				dto.setOriginalTransactionId(String.valueOf(id));
				dto.setResponseCode("00");
			}
		} catch (Exception e) {
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while validating the original transaction.");
			Log.error("Exception occured in validateOriginalPOSTransaction====>" + Utilities.getStackTraceAsString(e));
		}
		return dto;
	}

	/** Sets the status of the transaction, as resetPOSTransaction does: 00, or 25 for an unknown id. */
	public TransactionDTO resetTransactionStatus(TransactionDTO dto) {
		return resetPOSTransaction(dto);
	}

	/** Prepares sql with the params bound in order; keyColumn, when given, is what getGeneratedKeys returns. */
	private static PreparedStatement prepare(Connection con, String sql, String keyColumn, Object... params) throws SQLException {
		// Naming keyColumn tells the driver which column getGeneratedKeys should return. Without
		// it, the statement is prepared plainly.
		PreparedStatement ps = keyColumn == null ? con.prepareStatement(sql) : con.prepareStatement(sql, new String[] { keyColumn });
		try {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
		return ps;
	}

	/** The transaction id as an Integer; null when it is null, blank or not a number. */
	private static Integer toId(String id) {
		try {
			return Integer.valueOf(id.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null or blank gives null, which binds as SQL NULL. Other text is trimmed and parsed, so "
	 * 12.50" becomes 12.50; non-numeric text throws NumberFormatException.
	 */
	private static BigDecimal toAmount(String amount) {
		return amount == null || amount.trim().length() == 0 ? null : new BigDecimal(amount.trim());
	}
}
