package com.brameria.intelligentCommunity.constant;

import com.brameria.intelligentCommunity.model.SoftApplication;

/**
 * Base addresses of the newer API.
 */
public class UrlConstant {

	/**
	 * Retrofit base of UserApiService (whose paths are absolute, so only scheme, host and port
	 * count): the scheme, host and port of the server address that SoftApplication read from
	 * AppConfig.json, ending in "/".
	 */
	public static final String API_BASE_USER = origin(SoftApplication.appInfo.serverAddress);

	private static String origin(String address) {
		int scheme = address.indexOf("://");
		int slash = address.indexOf('/', scheme + 3);
		return slash < 0 ? address + "/" : address.substring(0, slash + 1);
	}
}
