/*
 * Computes promotional rewards for recharges from the carrier's T_PROMOTION row with STATUS 'A'.
 * Each public method borrows a connection from StartUp, fills the DTO it was given and returns
 * that same object: 00 on success, or 97 with an error description on any exception.
 * getRewardAmount rewards the request's own amount and carrier. validatePromotionalTransaction
 * first loads the stored POS transaction and rewards its AMOUNT and CARRIER_ID. Both methods pass
 * their connection to the private reward query.
 */
package com.norvara.promotion;

import com.aircls.common.Utilities;
import com.aircls.load.StartUp;
import com.aircls.objects.promotions.RewardTransDTO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless promotion bean: rewards from the carrier's active promotion (T_PROMOTION).
 */
public class PromotionBean implements SessionBean {

	static Logger Log = Logger.getLogger(PromotionBean.class);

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
	 * rewardAmount = transactionAmount x the carrier's active reward percent / 100 ("0" without one); 00.
	 */
	public RewardTransDTO getRewardAmount(RewardTransDTO dto) {
		// The connection closes when the block ends, after reward has used it; failing to get one
		// also ends in 97.
		try (Connection con = StartUp.getConnection()) {
			// A null or non-numeric transactionAmount throws here and is answered 97, with
			// rewardAmount left as it was.
			dto.setRewardAmount(reward(con, dto.getCarrierId(), new BigDecimal(dto.getTransactionAmount().trim())));
			dto.setResponseCode("00");
		} catch (Exception e) {
			Log.error("Exception occured in getRewardAmount====>" + Utilities.getStackTraceAsString(e));
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while getting the reward amount.");
		}
		return dto;
	}

	/**
	 * rewardAmount = the reward the original recharge (transactionId) earned; 00, or 25 when it is not found.
	 */
	public RewardTransDTO validatePromotionalTransaction(RewardTransDTO dto) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT AMOUNT, CARRIER_ID FROM T_POS_TRANSACTION WHERE TRANSACTION_ID = ?")) {
			ps.setString(1, dto.getTransactionId());
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					// The reward uses the promotion that is active now, not the one that was
					// active when the original recharge was made.
					dto.setRewardAmount(reward(con, rs.getString(2), rs.getBigDecimal(1)));
					dto.setResponseCode("00");
				} else {
					dto.setResponseCode("25");
					dto.setErrorDescription("Original transaction not found");
				}
			}
		} catch (Exception e) {
			Log.error("Exception occured in validatePromotionalTransaction====>" + Utilities.getStackTraceAsString(e));
			dto.setResponseCode("97");
			dto.setErrorDescription("Exception occured while validating the promotional transaction.");
		}
		return dto;
	}

	private String reward(Connection con, String carrierId, BigDecimal amount) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT REWARD_PERCENT FROM T_PROMOTION WHERE CARRIER_ID = ? AND STATUS = 'A'")) {
			ps.setString(1, carrierId);
			try (ResultSet rs = ps.executeQuery()) {
				// For example, 10.00 at a percent of 5.00 gives 50.0000 / 100 = 0.5000; dividing
				// by 100 always terminates, so no rounding mode is needed.
				return rs.next() ? amount.multiply(rs.getBigDecimal(1)).divide(BigDecimal.valueOf(100)).toPlainString() : "0";
			}
		}
	}
}
