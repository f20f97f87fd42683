package com.brameria.intelligentCommunity.areamanager.response;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * Reply read by MomentUserBeanParser (the user block of resultdate): errCode, msg and user.
 */
public class MomentUserBeanResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public MomentUserBean user;

	@Override
	public String toString() {
		return "MomentUserBeanResponse [user=" + user + "]";
	}
}
