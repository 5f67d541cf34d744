/*
 * STAND-IN for the prepaid billing system (IN), which cannot be had here. It is not the real link
 * to the billing system: it keeps subscriber accounts (PS_SUBSCRIBER) and PINs (PS_PIN) in two
 * tables of its own, made by stubs/prepaid-schema.sql in the PM database, and answers from them.
 */
package com.aircls.pos.utilities;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import com.aircls.common.Utilities;
import com.aircls.inagent.dto.INRequestDTO;
import com.aircls.inagent.dto.INResponseDTO;
import com.aircls.load.StartUp;
import com.aircls.objects.ExtSer;

/**
 * The prepaid billing system's account and PIN requests, answered from the stand-in's tables.
 * Codes: 00 success, 14 unknown subscriber, 15 unknown PIN, 16 PIN used or void, 51 insufficient
 * balance, 62 inactive account.
 */
public class ProcessPSRequest {

	private static final String SUBSCRIBER_SQL = "SELECT BALANCE, STATUS, EXPIRY_DATE FROM PS_SUBSCRIBER WHERE SUBSCRIBER_MIN = ?";
	private static final String PIN_SQL = "SELECT AMOUNT, STATUS, EXPIRY_DATE FROM PS_PIN WHERE PIN_SERIAL = ?";

	/** The account's balance, status and expiry; 62 when it is not active. */
	public INResponseDTO accountInquiry(INRequestDTO request) throws Exception {
		try (Connection con = StartUp.getConnection()) {
			INResponseDTO response = subscriberAccount(con, request.getSubscriberMIN());
			if ("00".equals(response.getResponseCode()) && !"A".equals(response.getAccountStatus()))
				answer(response, "62", "Subscriber account inactive");
			return response;
		}
	}

	/** Adds the amount to the balance and answers the account. */
	public INResponseDTO replenishAtPS(INRequestDTO request) throws Exception {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("UPDATE PS_SUBSCRIBER SET BALANCE = BALANCE + ? WHERE SUBSCRIBER_MIN = ?")) {
			ps.setBigDecimal(1, new BigDecimal(request.getAmount().trim()));
			ps.setString(2, request.getSubscriberMIN());
			ps.executeUpdate();
			return subscriberAccount(con, request.getSubscriberMIN());
		}
	}

	/** Takes the amount back from the balance; 51 with nothing changed when the balance is short. */
	public INResponseDTO revReplINAcct(INRequestDTO request) throws Exception {
		BigDecimal amount = new BigDecimal(request.getAmount().trim());
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("UPDATE PS_SUBSCRIBER SET BALANCE = BALANCE - ? WHERE SUBSCRIBER_MIN = ? AND BALANCE >= ?")) {
			ps.setBigDecimal(1, amount);
			ps.setString(2, request.getSubscriberMIN());
			ps.setBigDecimal(3, amount);
			int updated = ps.executeUpdate();
			INResponseDTO response = subscriberAccount(con, request.getSubscriberMIN());
			if (updated == 0 && "00".equals(response.getResponseCode()))
				answer(response, "51", "Insufficient balance");
			return response;
		}
	}

	/** The PIN's amount, status and expiry; 16 when it is used or void. */
	public ExtSer cardInquiryAtPS(ExtSer card) throws Exception {
		try (Connection con = StartUp.getConnection()) {
			String[] pin = lookup(con, PIN_SQL, card.getPinSerialNumber());
			if (pin == null)
				return answer(card, "15", "Unknown PIN");
			fill(card, pin);
			if ("U".equals(pin[1]) || "V".equals(pin[1]))
				return answer(card, "16", "PIN already used or void");
			return answer(card, "00", "SUCCESS");
		}
	}

	/** Voids an active PIN; 16 when it is not active. */
	public ExtSer cardUpdateAtPS(ExtSer card) throws Exception {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("UPDATE PS_PIN SET STATUS = 'V' WHERE PIN_SERIAL = ? AND STATUS = 'A'")) {
			ps.setString(1, card.getPinSerialNumber());
			int updated = ps.executeUpdate();
			String[] pin = lookup(con, PIN_SQL, card.getPinSerialNumber());
			if (pin == null)
				return answer(card, "15", "Unknown PIN");
			fill(card, pin);
			if (updated == 0)
				return answer(card, "16", "PIN already used or void");
			return answer(card, "00", "SUCCESS");
		}
	}

	/** The account of min with code 00, or 14 when it is unknown. */
	private INResponseDTO subscriberAccount(Connection con, String min) throws SQLException {
		INResponseDTO response = new INResponseDTO();
		String[] account = lookup(con, SUBSCRIBER_SQL, min);
		if (account == null)
			return answer(response, "14", "Unknown subscriber");
		response.setAccountBalance(account[0]);
		response.setAccountStatus(account[1]);
		response.setExpiryDate(account[2]);
		return answer(response, "00", "SUCCESS");
	}

	/** The amount (plain decimal), status and expiry (Utilities.DATEFORMAT) of the row of key; null without one. */
	private String[] lookup(Connection con, String sql, String key) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, key);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				BigDecimal amount = rs.getBigDecimal(1);
				Timestamp expiry = rs.getTimestamp(3);
				return new String[] {
						amount == null ? null : amount.toPlainString(),
						rs.getString(2),
						expiry == null ? null : new SimpleDateFormat(Utilities.DATEFORMAT).format(expiry) };
			}
		}
	}

	private void fill(ExtSer card, String[] pin) {
		card.setAmount(pin[0]);
		card.setStatus(pin[1]);
		card.setExpiryDate(pin[2]);
	}

	private INResponseDTO answer(INResponseDTO response, String code, String description) {
		response.setResponseCode(code);
		response.setErrorDescription(description);
		return response;
	}

	private ExtSer answer(ExtSer card, String code, String description) {
		card.setResponseCode(code);
		card.setErrorDescription(description);
		return card;
	}
}
