/*
 * Six ordered levels; inserting a new one shifts the ordinals that LogManager compares.
 */
package com.ixtetor.wifi.lib.logging;

/**
 * Log priorities from the lowest to the highest. LogManager drops every event whose priority's
 * ordinal is below the one it was given, so the declaration order matters.
 */
public enum LogPriority {
	VERBOSE,
	DEBUG,
	INFO,
	WARN,
	ERROR,
	FATAL
}
