/*
 * Login reply envelope from BaseResponse that holds the user, village and default address filled
 * in by LoginParser; any of the three may be null when the reply leaves it out.
 */
package com.brameria.intelligentCommunity.login.response;

import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

/**
 * 返回用户信息、小区信息和默认地址的bean
 */
public class LoginResponse extends BaseResponse {
	private static final long serialVersionUID = -228610317766381780L;
	public UserInfo userInfo;
	public MyVillage myVillage;
	public AddressInfo defaultAddress;
	@Override
	public String toString() {
		return "LoginResponse [userInfo=" + userInfo + ", myVillage=" + myVillage + ", defaultAddress="
				+ defaultAddress + "]";
	}
	
}
