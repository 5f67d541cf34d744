package com.airdao.pos;

import com.aircls.inagent.dto.ConnectionDetailDTO;

/**
 * The billing system details of a subscriber's carrier.
 */
public interface MinDAOInterface {

	/** The carrier's billing system details (currency precision); null for an unknown carrier. */
	ConnectionDetailDTO getBillingSystemDetails(String min, String carrierId) throws Exception;
}
