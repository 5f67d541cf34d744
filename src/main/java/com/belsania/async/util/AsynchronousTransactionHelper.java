package com.belsania.async.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

import com.aircls.common.Utilities;
import com.aircls.load.StartUp;

/**
 * Decides whether a Payment Manager takes more asynchronous orders on a channel.
 */
public class AsynchronousTransactionHelper {

	static Logger Log = Logger.getLogger(AsynchronousTransactionHelper.class);

	/**
	 * False once the channel's orders still in their queued state (latest state 0 or 1) reach the most
	 * pending orders of the pm id's async config, and on failure; true without a config or a most.
	 */
	public boolean canAcceptAsyncTransactions(String pmId, String channelId) {
		String countSql = "SELECT COUNT(DISTINCT S.ORDER_ID) FROM T_ORDER_STATE_DETAILS S WHERE S.CHANNEL_ID = ? AND (SELECT MAX(M.ORDER_STATE_ID) FROM T_ORDER_STATE_DETAILS M WHERE M.ORDER_ID = S.ORDER_ID) <= 1";
		try (Connection con = StartUp.getConnection();
				PreparedStatement configPs = con.prepareStatement("SELECT MAX_PENDING_ORDERS FROM T_ASYNC_CONFIG WHERE PM_ID = ?");
				PreparedStatement countPs = con.prepareStatement(countSql)) {
			int maxPendingOrders;
			configPs.setString(1, pmId);
			try (ResultSet rs = configPs.executeQuery()) {
				if (!rs.next())
					return true;
				maxPendingOrders = rs.getInt(1);
				if (rs.wasNull())
					return true;
			}
			countPs.setString(1, channelId);
			try (ResultSet rs = countPs.executeQuery()) {
				rs.next();
				int queued = rs.getInt(1);
				if (queued >= maxPendingOrders)
					Log.info("Channel " + channelId + " has " + queued + " queued orders, the most of pm " + pmId + " is " + maxPendingOrders);
				return queued < maxPendingOrders;
			}
		} catch (Exception e) {
			Log.error("Exception occured in canAcceptAsyncTransactions====>" + Utilities.getStackTraceAsString(e));
			return false;
		}
	}
}
