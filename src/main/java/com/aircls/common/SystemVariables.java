package com.aircls.common;

/**
 * Constants shared by the POS flows.
 */
public class SystemVariables {

	/** The date-time format of the dates sent back to a POS terminal. */
	public static final String POS_DATETIMEFORMAT = "yyyyMMddHHmmss";

	/** The status of a disabled flag or account. */
	public static final String INACTIVE_STATUS = "N";
}
