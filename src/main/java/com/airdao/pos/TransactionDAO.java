package com.airdao.pos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

import com.aircls.common.Utilities;
import com.aircls.load.StartUp;

/**
 * The asynchronous settings of a Payment Manager, read from its async config.
 */
public class TransactionDAO {

	static Logger Log = Logger.getLogger(TransactionDAO.class);

	/** The minutes a subscriber validation stays usable; 0 without a config row or on failure. */
	public int getValidationIdExpiryTime(String pmId) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT VALIDATION_EXPIRY_MINUTES FROM T_ASYNC_CONFIG WHERE PM_ID = ?")) {
			ps.setString(1, pmId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		} catch (Exception e) {
			Log.error("Exception occured in getValidationIdExpiryTime====>" + Utilities.getStackTraceAsString(e));
			return 0;
		}
	}
}
