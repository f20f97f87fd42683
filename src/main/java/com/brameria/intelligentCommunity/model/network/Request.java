package com.brameria.intelligentCommunity.model.network;

import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.Map;

/**
 * One call of the older API, as RequestMaker builds it: the endpoint, the form fields (auth and
 * info) and the parser for the reply. HttpRequestAsyncTask sends it.
 */
public class Request<T> {

	private final ServerInterfaceDefinition api;
	private final Map<String, String> params;
	private final BaseParser<T> parser;

	public Request(ServerInterfaceDefinition api, Map<String, String> params, BaseParser<T> parser) {
		this.api = api;
		this.params = params;
		this.parser = parser;
	}

	public ServerInterfaceDefinition getApi() {
		return api;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public BaseParser<T> getParser() {
		return parser;
	}

	/**
	 * The address the request goes to: an absolute opt (token124) as it is, any other opt after
	 * the configured server address (SoftApplication.appInfo.serverAddress, from AppConfig.json).
	 */
	public String getUrl() {
		String opt = api.getOpt();
		if (opt.startsWith("http://") || opt.startsWith("https://")) {
			return opt;
		}
		return SoftApplication.appInfo.serverAddress + opt;
	}
}
