package com.belsania.async.ejb;

import com.aircls.common.pos.dto.POSAccountRechargeDTO;
import com.aircls.common.pos.dto.POSAccountReversalDTO;
import com.aircls.load.StartUp;
import com.aircls.service.HomeLoader;
import com.norvara.partner.Partner;
import com.norvara.partner.PartnerHome;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

/**
 * The embedded container of the tests, started once a JVM on an in-memory PM database holding the
 * PM schema, the billing stand-in's schema and src/test/resources/pm-test-data.sql; the beans as a
 * POS client reaches them, and reads of the rows and queued messages that they leave.
 */
public class PMContainer {

	private static InitialContext context;

	static synchronized InitialContext context() throws Exception {
		if (context == null) {
			Properties properties = new Properties();
			properties.put("PMDB.JdbcUrl", "jdbc:hsqldb:mem:pmtest");
			context = new InitialContext(properties);
			for (String file : new String[] { "src/main/sql/pm-schema.sql", "stubs/prepaid-schema.sql", "src/test/resources/pm-test-data.sql" })
				for (String sql : new String(Files.readAllBytes(Paths.get(file))).replaceAll("(?m)^--.*$", "").split(";"))
					if (sql.trim().length() > 0)
						update(sql);
		}
		return context;
	}

	static AsyncRechargeFacade recharge() throws Exception {
		return ((AsyncRechargeFacadeHome) context().lookup("AsyncRechargeFacadeRemoteHome")).create();
	}

	static AsyncReversalFacade reversal() throws Exception {
		return ((AsyncReversalFacadeHome) context().lookup("AsyncReversalFacadeRemoteHome")).create();
	}

	static Partner partner() throws Exception {
		return ((PartnerHome) context().lookup("PartnerRemoteHome")).create();
	}

	/** A recharge request of distributor D100, store T01, carrier 10 (USD), on 2026-12-18 at time. */
	static POSAccountRechargeDTO rechargeRequest(String referenceNumber, String min, String amount, String time) {
		POSAccountRechargeDTO dto = new POSAccountRechargeDTO();
		fill(dto, referenceNumber, min, amount, time);
		return dto;
	}

	static POSAccountReversalDTO reversalRequest(String referenceNumber, String rechargeReferenceNumber, String min, String amount) {
		POSAccountReversalDTO dto = new POSAccountReversalDTO();
		fill(dto, referenceNumber, min, amount, "120000");
		dto.setRechargeReferenceNumber(rechargeReferenceNumber);
		return dto;
	}

	private static void fill(POSAccountRechargeDTO dto, String referenceNumber, String min, String amount, String time) {
		dto.setReferenceNumber(referenceNumber);
		dto.setSubscriberMIN(min);
		dto.setTransactionAmount(amount);
		dto.setTransactionDate("20261218");
		dto.setTransactionTime(time);
		dto.setDistributorId("D100");
		dto.setStoreId("T01");
		dto.setCarrierId("10");
		dto.getIrMessageDTO().setOriginCurrencyCode("840");
	}

	/** The balance of the IR orders' subscriber at the billing stand-in. */
	static final String IR_SUBSCRIBER_BALANCE = "SELECT BALANCE FROM PS_SUBSCRIBER WHERE SUBSCRIBER_MIN = '5255550003'";

	/**
	 * An IR order of message format N to subscriber 5255550003 of carrier 20 (MXN), as the order
	 * consumer finishes it: under the POS transaction stored for transactionReference.
	 */
	static <T extends POSAccountRechargeDTO> T irOrder(T dto, String transactionReference) throws Exception {
		dto.setMessageFormatType("N");
		dto.setTransactionId(value("SELECT TRANSACTION_ID FROM T_POS_TRANSACTION WHERE REFERENCE_NUMBER = ?", transactionReference).toString());
		dto.getIrMessageDTO().setDestinationCarrier("20");
		dto.getIrMessageDTO().setDestCurrencyCode("484");
		dto.getIrMessageDTO().setDestSubscriberMIN("5255550003");
		return dto;
	}

	/** The first column of the first row, null without a row. */
	static Object value(String sql, Object... params) throws Exception {
		context();
		try (Connection con = StartUp.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	static void update(String sql) throws Exception {
		try (Connection con = StartUp.getConnection(); Statement statement = con.createStatement()) {
			statement.execute(sql);
		}
	}

	/** The reference numbers of the DTOs waiting on the recharge queue, or on the reversal queue. */
	static List<String> queuedReferences(boolean reversalQueue) throws Exception {
		Hashtable queueConHt = reversalQueue ? HomeLoader.reversalQueueConHt : HomeLoader.rechargeQueueConHt;
		String prefix = reversalQueue ? "reversalQueue" : "rechargeQueue";
		HomeLoader.invoker();
		List<String> references = new ArrayList<String>();
		QueueSession session = ((QueueConnection) queueConHt.get(prefix + "Connection")).createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
		try {
			QueueBrowser browser = session.createBrowser((Queue) queueConHt.get(prefix));
			for (Enumeration messages = browser.getEnumeration(); messages.hasMoreElements();)
				references.add(((POSAccountRechargeDTO) ((ObjectMessage) messages.nextElement()).getObject()).getReferenceNumber());
		} finally {
			session.close();
		}
		return references;
	}
}
