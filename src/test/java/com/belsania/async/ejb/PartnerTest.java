/*
 * Tests Partner's credit-limit, partner-validation and low-balance alarm methods against seeded
 * distributors, asserting response codes and formatted balances. A log4j appender is attached to
 * the "AppMonitor" logger for the duration of the alarm calls to capture what they log.
 */
package com.belsania.async.ejb;

import static com.belsania.async.ejb.PMContainer.partner;
import static org.junit.Assert.assertEquals;

import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.norvara.partner.Partner;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The partner checks that the recharge and reversal steps call, on the partners of
 * src/test/resources/pm-test-data.sql.
 */
public class PartnerTest {

	@Test
	public void creditLimitsFollowTheAccountType() throws Exception {
		Partner partner = partner();
		// Prepaid: the balance is what is left.
		POSAuthenticationDTO dto = partner.checkCreditLimits(request("D300", "20"));
		assertEquals("00", dto.getResponseCode());
		assertEquals("40.00", dto.getCurrentBalance());
		assertEquals("51", partner.checkCreditLimits(request("D300", "50")).getResponseCode());
		// Credit: the balance is what is used, up to the limit.
		assertEquals("950.00", partner.checkCreditLimits(request("D200", "950")).getCurrentBalance());
		// The calls run in order on one partner, so each expected value assumes the ones before
		// it: after 950 has been checked on D200, another 100 is refused with 51, and resetting
		// 950 brings its used balance back to 0.00.
		assertEquals("51", partner.checkCreditLimits(request("D200", "100")).getResponseCode());
		assertEquals("0.00", partner.resetCreditLimits(request("D200", "950")).getCurrentBalance());
		// D999 is a distributor absent from the data, answered 03.
		assertEquals("03", partner.checkCreditLimits(request("D999", "1")).getResponseCode());
	}

	@Test
	public void partnersAreValidatedAndALowBalanceRaisesAnAlarm() throws Exception {
		Partner partner = partner();
		POSAuthenticationDTO dto = partner.validatePOSPartner(request("D200", null));
		assertEquals("00", dto.getResponseCode());
		assertEquals("C", dto.getAccountType());
		// validateIRPOSPartner refuses D200 with 04 even though validatePOSPartner accepted it
		// just above.
		assertEquals("04", partner.validateIRPOSPartner(request("D200", null)).getResponseCode());
		assertEquals("03", partner.validatePOSPartner(request("D999", null)).getResponseCode());

		final List<String> events = new ArrayList<String>();
		// Collects each rendered message sent to the logger; no layout is needed because only the
		// raw message text is compared.
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger("AppMonitor").addAppender(appender);
		try {
			partner.checkCreditThreshold(request("D100", null));
			partner.checkCreditThreshold(request("D400", null));
		} finally {
			// Removing the appender in finally keeps it from catching log output from later tests,
			// even when a call throws.
			Logger.getLogger("AppMonitor").removeAppender(appender);
		}
		// Only D400 raises the alarm; D100 logs nothing on this logger.
		assertEquals(1, events.size());
		assertEquals("CREDIT_THRESHOLD_ALARM|D400|30.00|50.00|0", events.get(0));
	}

	/**
	 * Builds a request carrying only a distributor and an amount; the amount is null for calls
	 * that do not need one.
	 */
	private static POSAuthenticationDTO request(String distributorId, String amount) {
		POSAuthenticationDTO dto = new POSAuthenticationDTO();
		dto.setDistributorId(distributorId);
		dto.setTransactionAmount(amount);
		return dto;
	}
}
