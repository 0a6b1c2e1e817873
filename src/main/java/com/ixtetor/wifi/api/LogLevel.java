/*
 * Four log levels declared DEBUG, INFO, WARN, ERROR; ordinals run 0 to 3.
 */
package com.ixtetor.wifi.api;

/**
 * 日志等级
 * 
 */
public enum LogLevel {

	LOG_LEVEL_DEBUG(),
	LOG_LEVEL_INFO(),
	LOG_LEVEL_WARN(),
	LOG_LEVEL_ERROR()
	
}
