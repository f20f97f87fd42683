package com.brameria.intelligentCommunity.model.response;

/**
 * Reply of the calls that only report success or failure (errCode and msg, no payload).
 */
public class SubBaseResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
