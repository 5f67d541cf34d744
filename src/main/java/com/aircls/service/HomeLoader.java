/*
 * Performs the program's JNDI lookups once and shares the results through a lazily built
 * singleton. Seven remote homes become public instance fields. The recharge and reversal queues,
 * each with its own started connection from one factory, are kept in two static Hashtables.
 * Callers reach everything through invoker(), which builds the instance under the class lock on
 * first use. The queue tables are read by key, as POSClient does.
 */
package com.aircls.service;

import com.norvara.AdministratorHome;
import com.norvara.DenominationHome;
import com.norvara.FraudManagementHome;
import com.norvara.PINHome;
import com.norvara.TransactionHome;
import com.norvara.partner.PartnerHome;
import com.norvara.promotion.PromotionHome;

import java.util.Hashtable;

import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Looks up, once, the homes of the PM beans and the connections of the recharge and reversal
 * queues, and shares them.
 */
public class HomeLoader {

	static Logger Log = Logger.getLogger(HomeLoader.class);

	private static HomeLoader homeLoader = null;

	/**
	 * Each table holds two entries: the started QueueConnection and the Queue, under the keys put
	 * by the constructor. Because the tables are static, entries put before a failing lookup stay,
	 * and a retry replaces them under the same keys.
	 */
	public static Hashtable rechargeQueueConHt = new Hashtable();
	public static Hashtable reversalQueueConHt = new Hashtable();

	public TransactionHome transactionHome;
	public DenominationHome denominationHome;
	public PartnerHome partnerHome;
	public PINHome pinHome;
	public FraudManagementHome fraudHome;
	public PromotionHome promotionHome;
	public AdministratorHome administratorHome;

	private HomeLoader() throws Exception {
		InitialContext context = new InitialContext();
		transactionHome = (TransactionHome) context.lookup("TransactionRemoteHome");
		denominationHome = (DenominationHome) context.lookup("DenominationRemoteHome");
		partnerHome = (PartnerHome) context.lookup("PartnerRemoteHome");
		pinHome = (PINHome) context.lookup("PINRemoteHome");
		fraudHome = (FraudManagementHome) context.lookup("FraudManagementRemoteHome");
		promotionHome = (PromotionHome) context.lookup("PromotionRemoteHome");
		administratorHome = (AdministratorHome) context.lookup("AdministratorRemoteHome");

		// Both queues share this one factory, but each queue gets a connection of its own.
		QueueConnectionFactory factory = (QueueConnectionFactory) context.lookup("openejb:Resource/QueueConnectionFactory");
		rechargeQueueConHt.put("rechargeQueueConnection", startConnection(factory));
		rechargeQueueConHt.put("rechargeQueue", context.lookup("openejb:Resource/RechargeQueue"));
		reversalQueueConHt.put("reversalQueueConnection", startConnection(factory));
		reversalQueueConHt.put("reversalQueue", context.lookup("openejb:Resource/ReversalQueue"));
	}

	/** The shared HomeLoader, made on the first call; null while the lookups fail. */
	public static synchronized HomeLoader invoker() {
		// A failed construction leaves homeLoader null, so the next call repeats every lookup
		// instead of keeping the failure.
		if (homeLoader == null) {
			try {
				homeLoader = new HomeLoader();
			} catch (Exception e) {
				Log.error("Homes or queues could not be looked up", e);
			}
		}
		return homeLoader;
	}

	/**
	 * A JMS connection delivers no messages to its consumers until start is called, so each
	 * connection is started before it is stored.
	 */
	private static QueueConnection startConnection(QueueConnectionFactory factory) throws Exception {
		QueueConnection connection = factory.createQueueConnection();
		connection.start();
		return connection;
	}
}
