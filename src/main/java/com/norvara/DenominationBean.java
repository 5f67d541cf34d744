/*
 * Checks whether a carrier offers an exact amount for a transaction type by looking for any
 * T_DENOMINATION row that matches all three values. It writes the verdict into the DTO it received
 * and returns that same DTO.
 */
package com.norvara;

import com.aircls.common.Utilities;
import com.aircls.common.pos.dto.DenominationsDTO;
import com.aircls.load.StartUp;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless denomination bean: checks the amounts a carrier offers (T_DENOMINATION).
 */
public class DenominationBean implements SessionBean {

	static Logger Log = Logger.getLogger(DenominationBean.class);

	private SessionContext context;

	public void setSessionContext(SessionContext newContext) {
		context = newContext;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	/**
	 * 00 when the carrier offers the amount for the transaction type, else 13.
	 */
	public DenominationsDTO validateDenomination(DenominationsDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT 1 FROM T_DENOMINATION WHERE CARRIER_ID = ? AND TRANSACTION_TYPE = ? AND AMOUNT = ?")) {
			ps.setString(1, dto.getCarrierId());
			ps.setString(2, dto.getTransactionType());
			// The trimmed amount string is parsed as a BigDecimal, so the match is made on the
			// number rather than the text. A null or non-numeric amount throws here and ends in
			// the catch with 97 rather than 13.
			ps.setBigDecimal(3, new BigDecimal(dto.getAmount().trim()));
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					dto.setResponseCode("00");
				} else {
					dto.setResponseCode("13");
					dto.setErrorDescription("Invalid Denomination");
				}
			}
		} catch (Exception e) {
			Log.error("Exception occured in validateDenomination====>" + Utilities.getStackTraceAsString(e));
			// Any failure, such as a bad amount or no connection, answers 97. This lets the caller
			// tell an error apart from an amount the carrier does not offer.
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while validating the denomination.");
		}
		return dto;
	}
}
