package com.ixtetor.wifi.api;

import android.content.Context;

import java.util.List;

/**
 * IxtetorManager implements this by checking initialization and forwarding each call to a delegate.
 */
public interface LibraryApi {
	/**
	 * 初始化认证模块.
	 * 
	 * @param context
	 *            当前应用程序环境.
	 */
	int init(Context context);

	/**
	 * 设置配置信息.
	 * 
	 * @see OptionKey
	 */
	int setOption(OptionKey option, boolean enable);

	/**
	 * IxtetorManager passes the three strings to its delegate in the same order.
	 */
	int login(String ssid, String userName, String password);

	/**
	 * 获取网络列表
	 * 
	 * @return 网络列表 {@link com.ixtetor.wifi.api.HotspotInfo}
	 */
	List getNetworkList(String countryName);

	/**
	 * 网络选择
	 */
	HotspotInfo selectNetwork(List ni);

	int logoff();

	boolean checkInternet(String ssid, int timeout);

	String exportLog();

	SdkInfo getSdkInfo();

}
