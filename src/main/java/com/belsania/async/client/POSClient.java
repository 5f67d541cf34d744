/*
 * Drives one call to a remote bean and shows what it did. Every argument but the last is a SQL
 * script, run statement by statement on one connection. The last argument is a properties file:
 * its "ejb" and "method" keys pick the home and the method, and its other keys fill the method's
 * DTO argument through bean properties. The result is printed as sorted name=value lines. After it
 * come the messages still waiting on the recharge and reversal queues, browsed through the
 * connections that HomeLoader holds.
 */
package com.belsania.async.client;

import com.aircls.load.StartUp;
import com.aircls.service.HomeLoader;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeMap;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

/**
 * A POS gateway's call: runs the SQL files against the PM database, sends one request to a bean
 * through its remote home, prints the returned DTO and then the DTOs waiting on the recharge and
 * reversal queues. Arguments: SQL files, then the request file.
 */
public class POSClient {

	public static void main(String[] args) throws Exception {
		InitialContext context = new InitialContext();
		try (Connection connection = StartUp.getConnection(); Statement statement = connection.createStatement()) {
			for (int i = 0; i < args.length - 1; i++)
				for (String sql : new String(Files.readAllBytes(Paths.get(args[i]))).replaceAll("(?m)^--.*$", "").split(";")) {
					// Whitespace-only pieces are skipped, such as the piece after a script's final
					// semicolon.
					if (sql.trim().length() == 0)
						continue;
					try {
						statement.execute(sql);
					} catch (SQLException e) {
						// A failing statement is reported and skipped, so the rest of the scripts
						// still run.
						System.out.println("skipped: " + e.getMessage());
					}
				}
		}
		Properties request = new Properties();
		try (FileReader reader = new FileReader(args[args.length - 1])) {
			request.load(reader);
		}
		// For example, ejb=Transaction looks up "TransactionRemoteHome", one of the names
		// HomeLoader also uses.
		Object home = context.lookup(request.getProperty("ejb") + "RemoteHome");
		Object remote = home.getClass().getMethod("create").invoke(home);
		Method method = null;
		// The method is matched by name only; when several overloads share the name, the last one
		// returned by getMethods wins.
		for (Method candidate : remote.getClass().getMethods())
			if (candidate.getName().equals(request.getProperty("method")))
				method = candidate;
		// The DTO is a new instance of the method's first parameter type, made with its
		// no-argument constructor.
		Object dto = method.getParameterTypes()[0].getDeclaredConstructor().newInstance();
		for (String key : request.stringPropertyNames())
			if (!key.equals("ejb") && !key.equals("method"))
				setProperty(dto, key, request.getProperty(key));
		printDTO("", method.invoke(remote, dto));
		printQueue("rechargeQueue", HomeLoader.invoker().rechargeQueueConHt, "rechargeQueueConnection");
		printQueue("reversalQueue", HomeLoader.invoker().reversalQueueConHt, "reversalQueueConnection");
		System.exit(0);
	}

	private static void setProperty(Object dto, String key, String value) throws Exception {
		int dot = key.indexOf('.');
		if (dot > 0) {
			// A dotted key such as "a.b" reads property a of this DTO and sets b on the object it
			// returns, so that nested object must already exist. A key that starts with a dot is
			// not split.
			setProperty(property(dto, key.substring(0, dot)).getReadMethod().invoke(dto), key.substring(dot + 1), value);
			return;
		}
		// The value stays a String, so only setters that take a String accept it.
		property(dto, key).getWriteMethod().invoke(dto, value);
	}

	private static PropertyDescriptor property(Object dto, String name) throws Exception {
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(dto.getClass()).getPropertyDescriptors())
			if (descriptor.getName().equals(name))
				return descriptor;
		throw new IllegalArgumentException("No property " + name + " in " + dto.getClass().getName());
	}

	/** One name=value line a property; a nested DTO's properties carry its name as a prefix. */
	static void printDTO(String prefix, Object dto) throws Exception {
		if (dto == null)
			return;
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		// Stopping introspection at Object leaves out getClass. The TreeMap prints the properties
		// in name order.
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(dto.getClass(), Object.class).getPropertyDescriptors())
			if (descriptor.getReadMethod() != null)
				values.put(descriptor.getName(), descriptor.getReadMethod().invoke(dto));
		for (String name : values.keySet()) {
			Object value = values.get(name);
			// A value whose class name begins with the checked prefix is expanded recursively, so
			// a nested DTO's field prints as, for example, "name.field=value".
			if (value != null && value.getClass().getName().startsWith("com.aircls"))
				printDTO(prefix + name + ".", value);
			else
				System.out.println(prefix + name + "=" + value);
		}
	}

	private static void printQueue(String queueName, Hashtable queueConHt, String connectionName) throws Exception {
		QueueSession session = ((QueueConnection) queueConHt.get(connectionName)).createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
		// A browser only peeks, so the printed messages stay on the queue.
		QueueBrowser browser = session.createBrowser((Queue) queueConHt.get(queueName));
		for (Enumeration messages = browser.getEnumeration(); messages.hasMoreElements();) {
			System.out.println("-- waiting on " + queueName);
			printDTO("", ((ObjectMessage) messages.nextElement()).getObject());
		}
		session.close();
	}
}
