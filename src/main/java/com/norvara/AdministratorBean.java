/*
 * Looks up one carrier's promotions flag for the remote Administrator view. Each call opens a
 * connection from StartUp, runs one parameterized query on T_CARRIER and copies the column into a
 * new CarrierDetails. The lifecycle callbacks keep no state apart from the stored session context.
 */
package com.norvara;

import com.aircls.common.Utilities;
import com.aircls.load.StartUp;
import com.aircls.objects.CarrierDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless administrator bean: reads carrier preferences (T_CARRIER).
 */
public class AdministratorBean implements SessionBean {

	static Logger Log = Logger.getLogger(AdministratorBean.class);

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
	 * The carrier's promotions flag; null when the carrier is unknown or the lookup fails.
	 */
	public CarrierDetails getCarrierDetails(String carrierId) {
		try (Connection con = StartUp.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT PROMOTIONS_FLAG FROM T_CARRIER WHERE CARRIER_ID = ?")) {
			ps.setString(1, carrierId);
			try (ResultSet rs = ps.executeQuery()) {
				// No matching row gives null, the same result the catch below gives on failure. A
				// carrier whose flag column is null still gets a details object, with a null flag.
				if (!rs.next())
					return null;
				CarrierDetails details = new CarrierDetails();
				details.PROMOTIONS_FLAG = rs.getString(1);
				return details;
			}
		} catch (Exception e) {
			Log.error("Exception occured in getCarrierDetails====>" + Utilities.getStackTraceAsString(e));
			return null;
		}
	}
}
