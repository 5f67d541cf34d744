/*
 * Drives the recharge facade through its remote home as a POS client would, then checks the
 * returned DTO against the rows and queue messages the call leaves. Every request comes from
 * PMContainer.rechargeRequest, so unless a test changes it, it is distributor D100, store T01,
 * carrier 10 and origin currency 840 on 20261218. The in-memory database and the queues are built
 * once per JVM and never reset, so each test uses its own reference numbers. Tests that take away
 * shared state put it back in a finally block.
 */
package com.belsania.async.ejb;

import static com.belsania.async.ejb.PMContainer.IR_SUBSCRIBER_BALANCE;
import static com.belsania.async.ejb.PMContainer.irOrder;
import static com.belsania.async.ejb.PMContainer.queuedReferences;
import static com.belsania.async.ejb.PMContainer.recharge;
import static com.belsania.async.ejb.PMContainer.rechargeRequest;
import static com.belsania.async.ejb.PMContainer.update;
import static com.belsania.async.ejb.PMContainer.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aircls.common.pos.dto.POSAccountRechargeDTO;
import com.aircls.service.HomeLoader;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * AsyncRechargeFacade as a POS client calls it: the returned DTO, and the rows and queued orders
 * that each job leaves in the PM database (src/test/resources/pm-test-data.sql).
 */
public class AsyncRechargeFacadeTest {

	@Test
	public void unifiedRechargeStoresTheTransactionAndQueuesTheOrder() throws Exception {
		POSAccountRechargeDTO dto = recharge().processAsyncUnifiedRecharge(rechargeRequest("UNI1", "3055550001", "1000", "100000"));

		assertEquals("00", dto.getResponseCode());
		assertEquals("25.00", dto.getAccountBalance());
		assertEquals("1000", dto.getTransactionAmount());
		// The request's "1000" is expected to be stored as AMOUNT 10.00 while the DTO echoes
		// "1000", so the stored amount carries two implied decimals; the row is found by the id
		// the DTO answers.
		assertEquals("3055550001", value("SELECT SUBSCRIBER_MIN FROM T_POS_TRANSACTION WHERE TRANSACTION_ID = ? AND REFERENCE_NUMBER = 'UNI1' "
				+ "AND CARRIER_ID = '10' AND AMOUNT = 10.00", Integer.valueOf(dto.getTransactionId())));
		// The order created for the recharge keeps the request's reference number as its RRN.
		assertEquals("UNI1", value("SELECT RRN FROM T_ORDER_DETAILS WHERE ORDER_ID = ?", Integer.valueOf(dto.getOrderId())));
		// queuedReferences only browses the recharge queue, so messages stay there and later tests
		// still see them.
		assertTrue(queuedReferences(false).contains("UNI1"));

		POSAccountRechargeDTO request = rechargeRequest("UNI2", "3055550001", "1000", "100000");
		// A request to carrier 20 with a comma-decimal destination amount is still accepted and
		// queued.
		request.getIrMessageDTO().setDestinationCarrier("20");
		request.getIrMessageDTO().setDestAmount("175,00");
		assertEquals("00", recharge().processAsyncUnifiedRecharge(request).getResponseCode());
		assertTrue(queuedReferences(false).contains("UNI2"));
	}

	@Test
	public void unifiedRechargeRejectsWithTheStepsCodesAndRecordsTheReason() throws Exception {
		recharge().processAsyncUnifiedRecharge(rechargeRequest("REP1", "3055550001", "1000", "100000"));
		// The same reference REP1 at a later time is answered 32, and the count shows that no
		// second transaction row was written.
		assertRejected("32", rechargeRequest("REP1", "3055550001", "1000", "100100"));
		assertEquals(1L, ((Number) value("SELECT COUNT(*) FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'REP1'")).longValue());

		POSAccountRechargeDTO wrongCurrency = rechargeRequest("CUR1", "3055550001", "1000", "100000");
		// Origin currency 484 instead of the 840 that fill sets.
		wrongCurrency.getIrMessageDTO().setOriginCurrencyCode("484");
		assertRejected("37", wrongCurrency);

		POSAccountRechargeDTO unknownCarrier = rechargeRequest("CAR1", "3055550001", "1000", "100000");
		unknownCarrier.setCarrierId("99");
		assertRejected("12", unknownCarrier);

		// Amount 700 is answered 13 and leaves no transaction row, while 1003 is accepted and
		// echoed unchanged.
		assertRejected("13", rechargeRequest("DEN1", "3055550001", "700", "100000"));
		assertEquals(null, value("SELECT TRANSACTION_ID FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'DEN1'"));
		assertEquals("1003", recharge().processAsyncUnifiedRecharge(rechargeRequest("DEN2", "3055550001", "1003", "100000")).getTransactionAmount());
	}

	@Test
	public void unifiedRechargeAnswers97AndQueuesNothingWhenTheTransactionTheOrderOrTheSendFails() throws Exception {
		POSAccountRechargeDTO longCode = rechargeRequest("FAIL1", "3055550001", "1000", "100000");
		// Seven characters, one more than the "600000" used for the order inquiry.
		longCode.setProcessingCode("6000001");
		assertRejected("97", longCode);
		POSAccountRechargeDTO otherDateFormat = rechargeRequest("FAIL2", "3055550001", "1000", "100000");
		otherDateFormat.setTransactionDate("2026-12-18");
		assertRejected("97", otherDateFormat);
		// The request with the other date format still leaves a transaction row, marked F.
		assertEquals("F", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'FAIL2'"));
		// Removing the queue from HomeLoader's shared table makes the send fail; the finally block
		// puts it back so later tests can queue again.
		Object queue = HomeLoader.rechargeQueueConHt.remove("rechargeQueue");
		try {
			assertRejected("97", rechargeRequest("FAIL3", "3055550001", "1000", "100000"));
		} finally {
			HomeLoader.rechargeQueueConHt.put("rechargeQueue", queue);
		}
		assertFalse(queuedReferences(false).contains("FAIL1"));
	}

	/**
	 * Both the answered code and a T_REJECT_REASON row with that reference and code must exist;
	 * value returns null without a matching row, so a missing or differently coded reason fails
	 * the second check.
	 */
	private void assertRejected(String code, POSAccountRechargeDTO request) throws Exception {
		POSAccountRechargeDTO dto = recharge().processAsyncUnifiedRecharge(request);
		assertEquals(code, dto.getResponseCode());
		assertEquals(code, value("SELECT RESPONSE_CODE FROM T_REJECT_REASON WHERE REFERENCE_NUMBER = ? AND RESPONSE_CODE = ?", request.getReferenceNumber(), code));
	}

	@Test
	public void validationStoresTheValidationAndAnswersItsId() throws Exception {
		POSAccountRechargeDTO dto = recharge().processSyncSubscriberValidation(rechargeRequest("VAL1", "3055550001", "1000", "100000"));

		assertEquals("00", dto.getResponseCode());
		assertEquals("25.00", dto.getAccountBalance());
		// CLIENT_DATE_TIME joins the request's date 20261218 and time 100000 into 20261218100000.
		assertEquals("VAL1", value("SELECT RRN FROM T_SUB_VALIDATION WHERE VALIDATION_ID = ? AND SUBSCRIBER_ID = '3055550001' "
				+ "AND CLIENT_DATE_TIME = '20261218100000'", Integer.valueOf(dto.getValidationId())));
	}

	@Test
	public void subscriberRechargeWithAValidationIsQueued() throws Exception {
		String validationId = validate("SVAL1");
		// Sent at time 101000, ten minutes after the validation made at 100000, and from the
		// validation's own store T01.
		POSAccountRechargeDTO dto = subscriberRecharge("SREC1", validationId, "T01", "101000");

		assertEquals("00", dto.getResponseCode());
		assertEquals(Integer.valueOf(validationId), value("SELECT VALIDATION_ID FROM T_ORDER_DETAILS WHERE ORDER_ID = ?", Integer.valueOf(dto.getOrderId())));
		assertEquals(1, value("SELECT ORDER_STATE_ID FROM T_ORDER_STATE_DETAILS WHERE ORDER_ID = ?", Integer.valueOf(dto.getOrderId())));
		assertTrue(queuedReferences(false).contains("SREC1"));
	}

	@Test
	public void subscriberRechargeRefusesExpiredMismatchedUsedDuplicateAndBusyRequests() throws Exception {
		String validationId = validate("SVAL2");
		// 40 minutes after the validation, past the 30 of the async config.
		assertEquals("45", subscriberRecharge("SREC2", validationId, "T01", "104000").getResponseCode());
		// Unlike the duplicate SREC5 below, the expiry is also recorded as a reject reason.
		assertEquals("45", value("SELECT RESPONSE_CODE FROM T_REJECT_REASON WHERE REFERENCE_NUMBER = 'SREC2'"));
		// A store other than the validation's and a validation id that does not exist are both
		// answered 56.
		assertEquals("56", subscriberRecharge("SREC3", validationId, "T02", "101000").getResponseCode());
		assertEquals("56", subscriberRecharge("SREC4", "999999", "T01", "101000").getResponseCode());

		// The first in-time use of the validation succeeds; a second use is answered 45, the same
		// code as the expired one.
		assertEquals("00", subscriberRecharge("SREC5", validationId, "T01", "101000").getResponseCode());
		assertEquals("45", subscriberRecharge("SREC6", validationId, "T01", "101000").getResponseCode());
		// Reference SREC5 again, now with a fresh validation, is answered 59, and the next check
		// shows it writes no reject reason.
		assertEquals("59", subscriberRecharge("SREC5", validate("SVAL3"), "T01", "101000").getResponseCode());
		assertEquals(null, value("SELECT RESPONSE_CODE FROM T_REJECT_REASON WHERE REFERENCE_NUMBER = 'SREC5'"));
		POSAccountRechargeDTO longCode = rechargeRequest("SREC8", "3055550001", "1000", "101000");
		longCode.setValidationId(validate("SVAL5"));
		longCode.setProcessingCode("6000001");
		// A valid validation does not rescue a seven-character processing code: the answer is 97
		// and nothing is queued.
		assertEquals("97", recharge().processAsyncSubscriberRecharge(longCode).getResponseCode());
		assertFalse(queuedReferences(false).contains("SREC8"));

		// With no pending orders allowed, the request is answered 53; the finally block sets the
		// limit back to 100 for the other tests.
		update("UPDATE T_ASYNC_CONFIG SET MAX_PENDING_ORDERS = 0");
		try {
			assertEquals("53", subscriberRecharge("SREC7", validate("SVAL4"), "T01", "101000").getResponseCode());
		} finally {
			update("UPDATE T_ASYNC_CONFIG SET MAX_PENDING_ORDERS = 100");
		}
	}

	private String validate(String referenceNumber) throws Exception {
		// Stores a validation at time 100000 with the default store and returns its id, so callers
		// can time their recharge against it.
		return recharge().processSyncSubscriberValidation(rechargeRequest(referenceNumber, "3055550001", "1000", "100000")).getValidationId();
	}

	private POSAccountRechargeDTO subscriberRecharge(String referenceNumber, String validationId, String storeId, String time) throws Exception {
		POSAccountRechargeDTO request = rechargeRequest(referenceNumber, "3055550001", "1000", time);
		request.setValidationId(validationId);
		request.setStoreId(storeId);
		return recharge().processAsyncSubscriberRecharge(request);
	}

	@Test
	public void orderStatusInquiryAnswersTheOrderStateAnd54ForAnUnknownOrder() throws Exception {
		POSAccountRechargeDTO inquiry = rechargeRequest("ORD1", "3055550001", "1000", "100000");
		// The inquiry reuses the recharge request and takes the order id that the recharge
		// answered.
		inquiry.setOrderId(recharge().processAsyncUnifiedRecharge(inquiry).getOrderId());
		inquiry.setProcessingCode("600000");

		assertEquals("5", recharge().orderStatusInquriy(inquiry).getTransactionStatus());
		inquiry.setOrderId("999999");
		inquiry = recharge().orderStatusInquriy(inquiry);
		// An unknown order still gets response 00; the 54 comes back in transactionStatus instead.
		assertEquals("00", inquiry.getResponseCode());
		assertEquals("54", inquiry.getTransactionStatus());
	}

	@Test
	public void resetTransactionStatusReversesAFailedTransactionAndSetsOtherStatuses() throws Exception {
		String transactionId = recharge().processAsyncUnifiedRecharge(rechargeRequest("RST1", "3055550001", "1000", "100000")).getTransactionId();
		// A settlement row for the same id, in state C, lets the test see that status F also
		// reaches T_SETTLEMENT_TRANSACTION.
		update("INSERT INTO T_SETTLEMENT_TRANSACTION (TRANSACTION_ID, AMOUNT, STATUS) VALUES (" + Integer.valueOf(transactionId) + ", 10.00, 'C')");
		POSAccountRechargeDTO reset = new POSAccountRechargeDTO();
		reset.setTransactionId(transactionId);

		reset.setTransactionStatus("F");
		assertEquals("00", recharge().resetTransactionStatus(reset).getResponseCode());
		assertEquals("F", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE TRANSACTION_ID = ?", Integer.valueOf(transactionId)));
		assertEquals("F", value("SELECT STATUS FROM T_SETTLEMENT_TRANSACTION WHERE TRANSACTION_ID = ?", Integer.valueOf(transactionId)));

		reset.setTransactionStatus("C");
		assertEquals("00", recharge().resetTransactionStatus(reset).getResponseCode());
		assertEquals("C", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE TRANSACTION_ID = ?", Integer.valueOf(transactionId)));

		reset.setTransactionId("999999");
		assertEquals("25", recharge().resetTransactionStatus(reset).getResponseCode());
	}

	/** The bean class's steps that the order consumer runs, in the container's JVM, to finish the IR order of IRSALE1. */
	@Test
	public void orderConsumerStepsConvertStoreAndRechargeAnIROrderAtTheBillingSystem() throws Exception {
		// The bean is built directly, not through the remote home, so the container and its
		// database must be started first.
		PMContainer.context();
		AsyncRechargeFacadeBean bean = new AsyncRechargeFacadeBean();
		POSAccountRechargeDTO dto = irOrder(rechargeRequest("IRSALE1", "5255550003", "10.00", "100000"), "IRSALE1");
		BigDecimal balance = (BigDecimal) value(IR_SUBSCRIBER_BALANCE);

		// The status inquiry must report the billing balance as it stood before any recharge step.
		assertEquals(balance, new BigDecimal(bean.processStatusInquire(dto).getAccountBalance()));
		assertEquals("00", bean.convertToDestinationCurrency(dto).getResponseCode());
		// Converting "10.00" into the destination currency writes "175" into destAmount.
		assertEquals("175", dto.getIrMessageDTO().getDestAmount());
		assertEquals("00", bean.processMsgForSetIRTrans(dto).getResponseCode());
		// The IR row is stored with 175.00, the request's currency 840 and carrier 20's currency
		// 484.
		assertEquals(new BigDecimal("175.00"), value("SELECT DEST_AMOUNT FROM T_IR_TRANSACTION WHERE TRANSACTION_ID = ? AND DEST_CARRIER_ID = '20' "
				+ "AND DEST_SUBSCRIBER_MIN = '5255550003' AND ORIGIN_CURRENCY = '840' AND DEST_CURRENCY = '484'", Integer.valueOf(dto.getTransactionId())));
		assertEquals("00", bean.processIRMINRechargeAtPS(dto).getResponseCode());
		// The recharge adds exactly 10 at the billing side and answers the new balance in the DTO.
		assertEquals(balance.add(BigDecimal.TEN), value(IR_SUBSCRIBER_BALANCE));
		assertEquals(value(IR_SUBSCRIBER_BALANCE), new BigDecimal(dto.getAccountBalance()));
		assertEquals("8.75", bean.convertToSourceCurrency(dto).getTransactionAmount());

		dto.getIrMessageDTO().setDestSubscriberMIN("5250000000");
		// An unknown destination subscriber is answered 14, and the balance stays where the first
		// recharge left it, so no second credit is made.
		assertEquals("14", bean.processIRMINRechargeAtPS(dto).getResponseCode());
		assertEquals(balance.add(BigDecimal.TEN), value(IR_SUBSCRIBER_BALANCE));
	}
}
