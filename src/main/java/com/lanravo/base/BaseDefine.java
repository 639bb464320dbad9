/*
 * Static configuration for hosts, the client flag and the market channel. The plain hosts are
 * resolved once at class load through setting(). The https getters resolve again on every call and
 * insert NetAddr as a subdomain prefix, so changing NetAddr affects only them. setMarket mirrors
 * each accepted channel into Define.market.
 */
package com.lanravo.base;

import android.text.TextUtils;

/**
 * 公共配置：服务器地址、渠道、客户端标识
 * 地址可由系统属性 lanravo.host / lanravo.mall_host / lanravo.group_chat_host / lanravo.https_host /
 * lanravo.https_mall_host / lanravo.https_group_host 覆盖（测试时指向本机）
 */
public class BaseDefine {

	/** 是否可在设置里切换环境 */
	public static boolean swappableEnvironment = false;
	public static boolean DEBUG = false;
	/** 环境前缀，如 "test." */
	public static String NetAddr = "";
	/** 大厨开关 */
	public static boolean DACHU_OPEN = false;

	/**
	 * Evaluated once when the class loads; later changes to the properties do not move these
	 * fields.
	 */
	public static String host = setting("host", "http://open.app.example");
	public static String mall_host = setting("mall_host", "http://mall.app.example");
	public static String group_chat_host = setting("group_chat_host", "http://api.group.app.example");

	/** 客户端标识：preg 孕期伴侣，lmbang 辣妈帮 */
	public static String CLIENT_FLAG = "preg";

	private static String market = "lmbang";

	/** 系统属性 lanravo.&lt;name&gt; 有值时覆盖默认地址（PregDefine 也用它） */
	public static String setting(String name, String def) {
		try {
			// Guarded because reading a system property can throw, for example a
			// SecurityException; any failure or empty value falls back to def.
			String v = System.getProperty("lanravo." + name);
			if (!TextUtils.isEmpty(v)) {
				return v;
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static String getHttpshost() {
		return setting("https_host", "https://open." + NetAddr + "app.example");
	}

	public static String getHttpsMallHost() {
		return setting("https_mall_host", "https://mall." + NetAddr + "app.example");
	}

	public static String getHttpsGroup() {
		return setting("https_group_host", "https://api.group." + NetAddr + "app.example");
	}

	public static boolean isClientFlag(String flag) {
		// Null-safe exact match, so isLmbClient is true only when CLIENT_FLAG equals "lmbang".
		return flag != null && flag.equals(CLIENT_FLAG);
	}

	public static boolean isLmbClient() {
		return isClientFlag("lmbang");
	}

	public static String getMarket() {
		return market;
	}

	public static void setMarket(String m) {
		// Empty values are ignored, so both copies of the market keep their last non-empty value.
		if (!TextUtils.isEmpty(m)) {
			market = m;
			com.lanravo.utils.Define.market = m;
		}
	}
}
