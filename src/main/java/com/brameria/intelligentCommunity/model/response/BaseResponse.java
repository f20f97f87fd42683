package com.brameria.intelligentCommunity.model.response;

import java.io.Serializable;

/**
 * Envelope of every reply of the older API: errCode 0 is success, -102 a login from elsewhere, any
 * other code an error whose text is msg. Each parser fills both from the top level of the reply.
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public int errCode;
	public String msg;

	@Override
	public String toString() {
		return "BaseResponse [errCode=" + errCode + ", msg=" + msg + "]";
	}
}
