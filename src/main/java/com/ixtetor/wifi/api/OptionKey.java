/*
 * Keys for LibraryApi.setOption, which pairs each key with one boolean; they cover logging, login
 * timeout, and phone book and configuration file paths.
 */
package com.ixtetor.wifi.api;

public enum OptionKey {
	/**
	 * 是否使能日志记录.
	 * 
	 */
	IXTETOR_OPTIOIN_ENABLE_LOG,

	/**
	 * 设置日志文件路径.
	 * 
	 */
	IXTETOR_OPTIOIN_LOG_FILE_PATH,

	/**
	 * 设置日志级别
	 * 
	 */
	IXTETOR_OPTION_LOG_LEVEL,
	/**
	 * 设置登录超时时间.
	 * 
	 */
	IXTETOR_OPTION_LOGIN_TIMEOUT,

	/**
	 * 设置电话簿文件路径.
	 * 
	 */
	IXTETOR_OPTION_PB_FILE_PATH,

	/**
	 * 设置配置文件路径.
	 * 
	 */
	IXTETOR_OPTION_CFG_FILE_PATH,

	/**
	 * 是否使能日志输出到控制台.
	 * 
	 */
	IXTETOR_OPTION_ENABLE_CONSOLE_LOG
}
