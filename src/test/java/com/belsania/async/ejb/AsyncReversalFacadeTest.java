/*
 * Drives the reversal facade through its remote home on sales that the seed data already holds. It
 * then checks the answer, the partner and billing balances, the status of the original and new
 * transactions, and the reversal queue. Requests come from PMContainer.reversalRequest at time
 * 120000 with the other recharge defaults, plus the reference of the sale to reverse. The database
 * and queues last for the whole JVM, so each test uses references no other test touches. Any table
 * or queue a test takes away is put back in a finally block.
 */
package com.belsania.async.ejb;

import static com.belsania.async.ejb.PMContainer.IR_SUBSCRIBER_BALANCE;
import static com.belsania.async.ejb.PMContainer.irOrder;
import static com.belsania.async.ejb.PMContainer.queuedReferences;
import static com.belsania.async.ejb.PMContainer.reversal;
import static com.belsania.async.ejb.PMContainer.reversalRequest;
import static com.belsania.async.ejb.PMContainer.update;
import static com.belsania.async.ejb.PMContainer.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aircls.common.pos.dto.POSAccountReversalDTO;
import com.aircls.service.HomeLoader;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * AsyncReversalFacade as a POS client calls it, on the original sales of
 * src/test/resources/pm-test-data.sql.
 */
public class AsyncReversalFacadeTest {

	/**
	 * D100 is the distributor every request carries, so its balance shows what a reversal gives
	 * back to the partner.
	 */
	private static final String D100_BALANCE = "SELECT CURRENT_BALANCE FROM T_PARTNER WHERE DISTRIBUTOR_ID = 'D100'";

	@Test
	public void minReversalTakesTheAmountBackAndMarksTheOriginalReversed() throws Exception {
		BigDecimal partnerBalance = (BigDecimal) value(D100_BALANCE);
		POSAccountReversalDTO dto = reversal().revertMINRechargeTransaction(reversalRequest("REVMIN1", "MINSALE1", "3055550002", "10.00"));

		assertEquals("00", dto.getResponseCode());
		// Taking back 10.00 leaves subscriber 3055550002 at 15.00 and adds 10 to the partner's
		// balance.
		assertEquals(new BigDecimal("15.00"), value("SELECT BALANCE FROM PS_SUBSCRIBER WHERE SUBSCRIBER_MIN = '3055550002'"));
		assertEquals(partnerBalance.add(BigDecimal.TEN), value(D100_BALANCE));
		// The original sale becomes V, while the reversal's own transaction stays P.
		assertEquals("V", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'MINSALE1'"));
		assertEquals("P", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE TRANSACTION_ID = ?", Integer.valueOf(dto.getTransactionId())));
	}

	@Test
	public void pinReversalVoidsThePinOnce() throws Exception {
		POSAccountReversalDTO request = reversalRequest("REVPIN1", "PINSALE1", null, "10.00");
		request.setPinSerialNumber("PIN0001");
		assertEquals("00", reversal().revertPinTransaction(request).getResponseCode());
		assertEquals("V", value("SELECT STATUS FROM PS_PIN WHERE PIN_SERIAL = 'PIN0001'"));
		assertEquals("V", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'PINSALE1'"));

		request = reversalRequest("REVPIN2", "PINSALE1", null, "10.00");
		request.setPinSerialNumber("PIN0001");
		// A second reversal of the same PIN sale is answered 33.
		assertEquals("33", reversal().revertPinTransaction(request).getResponseCode());
	}

	@Test
	public void irReversalIsStoredAndQueued() throws Exception {
		POSAccountReversalDTO request = reversalRequest("REVIR1", "IRSALE1", "5255550003", "1000");
		request.getIrMessageDTO().setDestinationCarrier("20");
		POSAccountReversalDTO dto = reversal().revertRechargeProcess(request);

		assertEquals("00", dto.getResponseCode());
		// The amount "1000" is echoed as sent; the order is stored under the reversal's reference
		// and browsed, not consumed, from the reversal queue.
		assertEquals("1000", dto.getTransactionAmount());
		assertEquals("REVIR1", value("SELECT RRN FROM T_ORDER_DETAILS WHERE ORDER_ID = ?", Integer.valueOf(dto.getOrderId())));
		assertTrue(queuedReferences(true).contains("REVIR1"));

		// Without a destination carrier the amount "29" is still echoed unchanged; its response
		// code is not checked.
		assertEquals("29", reversal().revertRechargeProcess(reversalRequest("REVIR2", "IRSALE1", "5255550003", "29")).getTransactionAmount());
		request = reversalRequest("REVIR3", "IRSALE1", "5255550003", "1000");
		request.getIrMessageDTO().setDestinationCarrier("20");
		// A comma-decimal destination amount is accepted and queued.
		request.getIrMessageDTO().setDestAmount("175,00");
		assertEquals("00", reversal().revertRechargeProcess(request).getResponseCode());
		assertTrue(queuedReferences(true).contains("REVIR3"));
	}

	@Test
	public void irReversalAnswers97AndQueuesNothingWhenTheOrderOrTheSendFails() throws Exception {
		// update does not start the container itself, so context is called before the table
		// rename.
		PMContainer.context();
		// Renaming the order state table makes storing the order fail, which is answered 97; the
		// finally block renames it back.
		update("ALTER TABLE T_ORDER_STATE_DETAILS RENAME TO T_ORDER_STATE_OFF");
		try {
			assertEquals("97", reversal().revertRechargeProcess(reversalRequest("REVIR4", "IRSALE1", "5255550003", "1000")).getResponseCode());
		} finally {
			update("ALTER TABLE T_ORDER_STATE_OFF RENAME TO T_ORDER_STATE_DETAILS");
		}
		// With the reversal queue removed from HomeLoader's table, the send fails and is answered
		// 97; the queue is put back afterwards.
		Object queue = HomeLoader.reversalQueueConHt.remove("reversalQueue");
		try {
			assertEquals("97", reversal().revertRechargeProcess(reversalRequest("REVIR5", "IRSALE1", "5255550003", "1000")).getResponseCode());
		} finally {
			HomeLoader.reversalQueueConHt.put("reversalQueue", queue);
		}
		assertFalse(queuedReferences(true).contains("REVIR4"));
	}

	@Test
	public void resetTransactionStatusCompletesTheTransactionWithItsReason() throws Exception {
		POSAccountReversalDTO dto = new POSAccountReversalDTO();
		dto.setTransactionId(value("SELECT TRANSACTION_ID FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'PENDING1'").toString());
		// The reason id given is stored on the completed transaction along with status C.
		dto.setReasonId("12");

		assertEquals("00", reversal().resetTransactionStatus(dto).getResponseCode());
		assertEquals("C", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'PENDING1' AND REASON_ID = '12'"));
	}

	@Test
	public void failedReversalIsRevertedAndRejectedButARepeatedReferenceIsNotReverted() throws Exception {
		// A 5.00 reversal of OTHERSALE1 is answered 35, its own transaction is marked F and the
		// rejection is recorded.
		POSAccountReversalDTO dto = reversal().revertMINRechargeTransaction(reversalRequest("REVBAD1", "OTHERSALE1", "3055550002", "5.00"));
		assertEquals("35", dto.getResponseCode());
		assertEquals("F", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'REVBAD1'"));
		assertEquals("35", value("SELECT RESPONSE_CODE FROM T_REJECT_REASON WHERE REFERENCE_NUMBER = 'REVBAD1'"));

		// With the original's own reference and transaction id the answer is 32; the original
		// stays C, and the rejection is recorded under that reference.
		POSAccountReversalDTO repeated = reversalRequest("OTHERSALE1", "OTHERSALE1", "3055550002", "10.00");
		repeated.setTransactionId(value("SELECT TRANSACTION_ID FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'OTHERSALE1'").toString());
		assertEquals("32", reversal().revertMINRechargeTransaction(repeated).getResponseCode());
		assertEquals("C", value("SELECT STATUS FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'OTHERSALE1'"));
		assertEquals("32", value("SELECT RESPONSE_CODE FROM T_REJECT_REASON WHERE REFERENCE_NUMBER = 'OTHERSALE1'"));
	}

	/** The bean class's steps that the order consumer runs, in the container's JVM, to finish IRREV1, the IR reversal of IRSALE1. */
	@Test
	public void orderConsumerStepsTakeAnIRRechargeBackAndAnswerItsReward() throws Exception {
		// The bean is created directly, so the container and database must be started first.
		PMContainer.context();
		AsyncReversalFacadeBean bean = new AsyncReversalFacadeBean();
		POSAccountReversalDTO dto = irOrder(reversalRequest("IRREV1", "IRSALE1", "5255550003", null), "IRREV1");
		// A destination amount of 200 converts back to a source amount of "10", yet the IR row
		// below stores 175.00.
		dto.getIrMessageDTO().setDestAmount("200");
		dto.setOriginalTransactionId(value("SELECT TRANSACTION_ID FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = 'IRSALE1'").toString());
		BigDecimal balance = (BigDecimal) value(IR_SUBSCRIBER_BALANCE);

		assertEquals("10", bean.convertToSourceCurrency(dto).getTransactionAmount());
		assertEquals("00", bean.processMsgForSetIRTrans(dto).getResponseCode());
		assertEquals(new BigDecimal("175.00"), value("SELECT DEST_AMOUNT FROM T_IR_TRANSACTION WHERE TRANSACTION_ID = ? AND DEST_SUBSCRIBER_MIN = '5255550003'",
				Integer.valueOf(dto.getTransactionId())));
		assertEquals("00", bean.processIRMINReversal(dto).getResponseCode());
		// The reversal takes 10 from the billing balance.
		assertEquals(balance.subtract(BigDecimal.TEN), value(IR_SUBSCRIBER_BALANCE));
		assertEquals("00", bean.validatePromotionalTransaction(dto).getResponseCode());
		// A reward of 0.5000 is expected back for the original sale.
		assertEquals("0.5000", dto.getPromotionAmount());

		// An amount far above the recharge is answered 51 and leaves the balance where the first
		// reversal put it.
		dto.setTransactionAmount("100000");
		assertEquals("51", bean.processIRMINReversal(dto).getResponseCode());
		assertEquals(balance.subtract(BigDecimal.TEN), value(IR_SUBSCRIBER_BALANCE));
	}
}
