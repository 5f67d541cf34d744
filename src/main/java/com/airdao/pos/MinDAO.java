/*
 * Reads a carrier's currency precision from T_CARRIER by carrier id and returns it in a new
 * ConnectionDetailDTO. It returns null when no carrier row matches. The connection, statement and
 * result set close through try-with-resources.
 */
package com.airdao.pos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.aircls.inagent.dto.ConnectionDetailDTO;
import com.aircls.load.StartUp;

/**
 * Billing system details of a carrier, read from the carriers of the PM database.
 */
public class MinDAO implements MinDAOInterface {

	public ConnectionDetailDTO getBillingSystemDetails(String min, String carrierId) throws Exception {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT CURRENCY_PRECISION FROM T_CARRIER WHERE CARRIER_ID = ?")) {
			ps.setString(1, carrierId);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				ConnectionDetailDTO details = new ConnectionDetailDTO();
				// Only the currency precision is filled, and it is read as text.
				details.setCurrencyPrecision(rs.getString(1));
				return details;
			}
		}
	}
}
