/*
 * Checks and moves distributor balances for POS sales. validate serves both partner checks by
 * reading an active partner's account type, balance and IR flag. move serves both debit and
 * give-back: it reads the account type, runs one conditional UPDATE, then re-reads the balance to
 * return it. checkCreditThreshold only reads and logs a monitor event. Every other path reports
 * through responseCode, with 97 after any exception.
 */
package com.norvara.partner;

import com.aircls.common.Utilities;
import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.aircls.load.StartUp;
import com.aircls.logging.AppMonitorWrapper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless partner bean: distributor accounts (T_PARTNER), prepaid ('P', CURRENT_BALANCE = funds
 * left) or credit ('C', CURRENT_BALANCE = credit used up to CREDIT_LIMIT).
 */
public class PartnerBean implements SessionBean {

	static Logger Log = Logger.getLogger(PartnerBean.class);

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
	 * 00 with accountType and currentBalance for an active partner, else 03.
	 */
	public POSAuthenticationDTO validatePOSPartner(POSAuthenticationDTO dto) {
		return validate(dto, false);
	}

	/**
	 * As validatePOSPartner, and 04 when the partner is not enabled for IR.
	 */
	public POSAuthenticationDTO validateIRPOSPartner(POSAuthenticationDTO dto) {
		return validate(dto, true);
	}

	/**
	 * Debits transactionAmount when the account covers it: 00 with the new currentBalance, 51 when
	 * it does not, 03 for an unknown partner.
	 */
	public POSAuthenticationDTO checkCreditLimits(POSAuthenticationDTO dto) {
		return move(dto, true);
	}

	/**
	 * Logs CREDIT_THRESHOLD_ALARM when what is left falls below the partner's credit threshold.
	 */
	public void checkCreditThreshold(POSAuthenticationDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT ACCOUNT_TYPE, CREDIT_LIMIT, CURRENT_BALANCE, CREDIT_THRESHOLD FROM T_PARTNER WHERE DISTRIBUTOR_ID = ?")) {
			ps.setString(1, dto.getDistributorId());
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return;
				// A prepaid balance is itself the funds left; any other account type counts as
				// credit, leaving CREDIT_LIMIT minus CURRENT_BALANCE. Example: limit 1000, used
				// 850 and threshold 200 leave 150, which is below 200 and logs the alarm.
				BigDecimal left = "P".equals(rs.getString(1)) ? rs.getBigDecimal(3) : rs.getBigDecimal(2).subtract(rs.getBigDecimal(3));
				BigDecimal threshold = rs.getBigDecimal(4);
				if (left.compareTo(threshold) < 0)
					AppMonitorWrapper.logEvent("CREDIT_THRESHOLD_ALARM", "|" + dto.getDistributorId() + "|" + left.toPlainString() + "|" + threshold.toPlainString() + "|", 0);
			}
		} catch (Exception e) {
			Log.error("Exception occured in checkCreditThreshold====>" + Utilities.getStackTraceAsString(e));
		}
	}

	/**
	 * Gives transactionAmount back to the account: 00 with the new currentBalance, 03 for an unknown partner.
	 */
	public POSAuthenticationDTO resetCreditLimits(POSAuthenticationDTO dto) {
		return move(dto, false);
	}

	private POSAuthenticationDTO validate(POSAuthenticationDTO dto, boolean ir) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT ACCOUNT_TYPE, CURRENT_BALANCE, IR_ENABLED FROM T_PARTNER WHERE DISTRIBUTOR_ID = ? AND STATUS = 'A'")) {
			ps.setString(1, dto.getDistributorId());
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					dto.setResponseCode("03");
					dto.setErrorDescription("Invalid Partner");
				} else if (ir && !"Y".equals(rs.getString(3))) {
					dto.setResponseCode("04");
					dto.setErrorDescription("Partner not enabled for IR");
				} else {
					dto.setAccountType(rs.getString(1));
					dto.setCurrentBalance(rs.getBigDecimal(2).toPlainString());
					dto.setResponseCode("00");
				}
			}
		} catch (Exception e) {
			Log.error("Exception occured in validating the partner====>" + Utilities.getStackTraceAsString(e));
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while validating the partner.");
		}
		return dto;
	}

	/**
	 * Debits (debit) or gives back transactionAmount; a debit only when the account covers it.
	 */
	private POSAuthenticationDTO move(POSAuthenticationDTO dto, boolean debit) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement type = con.prepareStatement("SELECT ACCOUNT_TYPE FROM T_PARTNER WHERE DISTRIBUTOR_ID = ?");
				PreparedStatement balance = con.prepareStatement("SELECT CURRENT_BALANCE FROM T_PARTNER WHERE DISTRIBUTOR_ID = ?")) {
			// The amount is parsed before any query, so a null or non-numeric transactionAmount
			// answers 97 without touching the account.
			BigDecimal amount = new BigDecimal(dto.getTransactionAmount().trim());
			type.setString(1, dto.getDistributorId());
			boolean prepaid;
			try (ResultSet rs = type.executeQuery()) {
				if (!rs.next()) {
					dto.setResponseCode("03");
					dto.setErrorDescription("Invalid Partner");
					return dto;
				}
				prepaid = "P".equals(rs.getString(1));
			}
			// The cover clause makes a debit conditional inside the UPDATE itself. Prepaid needs
			// CURRENT_BALANCE >= amount; credit needs balance plus amount to stay within
			// CREDIT_LIMIT. A give-back adds no condition.
			String cover = !debit ? "" : prepaid ? " AND CURRENT_BALANCE >= ?" : " AND CURRENT_BALANCE + ? <= CREDIT_LIMIT";
			try (PreparedStatement update = con.prepareStatement("UPDATE T_PARTNER SET CURRENT_BALANCE = CURRENT_BALANCE + ? WHERE DISTRIBUTOR_ID = ?" + cover)) {
				// A prepaid debit and a credit give-back subtract; a credit debit and a prepaid
				// give-back add. Example: a prepaid balance of 50 with a debit of 20 binds -20 and
				// leaves 30. A credit account using 850 of a 1000 limit fails a debit of 200,
				// since 1050 > 1000.
				update.setBigDecimal(1, prepaid == debit ? amount.negate() : amount);
				update.setString(2, dto.getDistributorId());
				if (debit)
					update.setBigDecimal(3, amount);
				// The partner was found just before, so zero rows means the cover condition
				// failed. The answer is 51 and the balance is unchanged.
				if (update.executeUpdate() == 0) {
					dto.setResponseCode("51");
					dto.setErrorDescription("Insufficient credit");
					return dto;
				}
			}
			balance.setString(1, dto.getDistributorId());
			try (ResultSet rs = balance.executeQuery()) {
				rs.next();
				dto.setCurrentBalance(rs.getBigDecimal(1).toPlainString());
			}
			dto.setResponseCode("00");
		} catch (Exception e) {
			Log.error("Exception occured in " + (debit ? "checkCreditLimits" : "resetCreditLimits") + "====>" + Utilities.getStackTraceAsString(e));
			dto.setResponseCode("97");
			dto.setErrorDescription(debit ? "Exception occured while checking the credit limit." : "Exception occured while resetting the credit limit.");
		}
		return dto;
	}
}
