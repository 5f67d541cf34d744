package com.aircls.logging;

import org.apache.log4j.Logger;

/**
 * Reports events to the application monitor: one line per event in its own log.
 */
public class AppMonitorWrapper {

	static Logger Log = Logger.getLogger("AppMonitor");

	public static void logEvent(String event, String text, int millis) {
		Log.info(event + text + millis);
	}
}
