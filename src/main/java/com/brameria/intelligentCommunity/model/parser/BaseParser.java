package com.brameria.intelligentCommunity.model.parser;

/**
 * Turns the text of one server reply into its response object. HttpRequestAsyncTask calls parse
 * off the main thread and hands the result to the request's listener.
 */
public abstract class BaseParser<T> {

	public abstract T parse(String json);

}
