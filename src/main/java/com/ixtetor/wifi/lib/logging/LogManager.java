/*
 * Filters each event by priority, wraps it in a LogContext that shares one stringifier registry,
 * and passes it to every appender in the order they were added. Every method locks the manager, so
 * one event reaches all appenders before the next starts, and reset cannot interleave with
 * logging.
 */
package com.ixtetor.wifi.lib.logging;

import com.ixtetor.wifi.logging.api.LogContext;
import com.ixtetor.wifi.stringify.StringifierRegistry;

import java.util.ArrayList;

/**
 * The one logger of the library. Logger sends every message here; init sets the priority and adds
 * the appenders. Until an appender is added, messages go nowhere.
 */
public class LogManager {

	private static LogManager instance;

	private LogPriority priority = LogPriority.DEBUG;

	private final ArrayList appenders = new ArrayList();

	/**
	 * Renders the message objects into the text the formatters write.
	 */
	private final StringifierRegistry stringifiers = new StringifierRegistry();

	private LogManager() {
	}

	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	/**
	 * Closes and removes every appender and sets the priority back to DEBUG.
	 */
	public synchronized void reset() {
		for (int i = 0; i < appenders.size(); i++) {
			((AbstractAppender) appenders.get(i)).close();
		}
		appenders.clear();
		priority = LogPriority.DEBUG;
	}

	public synchronized void setPriority(LogPriority priority) {
		this.priority = priority;
	}

	public synchronized void addAppender(AbstractAppender appender) {
		// Adding the same appender again is ignored, so it never writes each event twice; a null
		// appender is ignored as well.
		if (appender != null && !appenders.contains(appender)) {
			appenders.add(appender);
		}
	}

	/**
	 * Hands the event to every appender when its priority is at least the one set.
	 */
	public synchronized void log(String tag, LogPriority level, Object message, Throwable t) {
		// With the default DEBUG, a VERBOSE event (ordinal 0 < 1) is dropped while INFO (ordinal
		// 2) passes. A null level is dropped too, and no context is built when there is no
		// appender.
		if (level == null || level.ordinal() < priority.ordinal() || appenders.isEmpty()) {
			return;
		}
		LogContext context = new LogContext(tag, level, message, t, stringifiers);
		for (int i = 0; i < appenders.size(); i++) {
			((AbstractAppender) appenders.get(i)).doAppend(context);
		}
	}
}
