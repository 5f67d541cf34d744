package com.aircls.load;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Start-up settings of the Payment Manager: the pool bundle (pool.properties on the classpath),
 * loaded once, and the PM database named there.
 */
public class StartUp {

	static Logger Log = Logger.getLogger(StartUp.class);

	private static Properties poolBundleProperties = null;

	public static synchronized Properties getPoolBundleProperties() {
		if (poolBundleProperties == null) {
			Properties properties = new Properties();
			try (InputStream in = StartUp.class.getClassLoader().getResourceAsStream("pool.properties")) {
				properties.load(in);
			} catch (Exception e) {
				Log.error("The pool bundle pool.properties could not be read", e);
			}
			poolBundleProperties = properties;
		}
		return poolBundleProperties;
	}

	/** A connection of the PM data source whose JNDI name the pool bundle gives as PMDB_JNDI_NAME. */
	public static Connection getConnection() throws NamingException, SQLException {
		DataSource dataSource = (DataSource) new InitialContext().lookup(getPoolBundleProperties().getProperty("PMDB_JNDI_NAME"));
		return dataSource.getConnection();
	}
}
