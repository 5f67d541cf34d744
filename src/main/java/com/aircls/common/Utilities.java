package com.aircls.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date, amount and stack trace helpers of the POS flows.
 */
public class Utilities {

	/** The dates that the billing system answers, such as a PIN or account expiry. */
	public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getTodaysDate(TimeZone timeZone, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone);
		return format.format(new Date());
	}

	/** Rewrites a date of the billing system's DATEFORMAT in the given format; another date stays as it is. */
	public static String getRequiredDateFormat(String date, String format) {
		try {
			return new SimpleDateFormat(format).format(new SimpleDateFormat(DATEFORMAT).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** The amount rounded to the given decimals and printed with them: "12.5", 2 gives "12.50". */
	public static String getPOSFormattedAmount(String amount, int decimals) {
		return new BigDecimal(amount.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** The amount rounded to the currency precision of a carrier. */
	public static String getFormattedAmount(String amount, int precision) {
		return getPOSFormattedAmount(amount, precision);
	}

	public static String getStackTraceAsString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
