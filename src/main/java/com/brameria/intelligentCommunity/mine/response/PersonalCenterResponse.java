/*
 * Response holder that adds a list of image strings, a UserInfo, a MyVillage and a list of TagsSub
 * entries to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterResponse extends BaseResponse {
	private static final long serialVersionUID = -228610317766381780L;

	/**
	 * Starts as an empty list, so reading it before any assignment gives no null.
	 */
	public List<String> TopImages = new ArrayList<String>();
	public UserInfo user;
	public MyVillage MyVillage;
	public List<TagsSub> tags;// 分类

	/**
	 * TopImages is left out of the printed text.
	 */
	@Override
	public String toString() {
		return "PersonalCenterResponse [user=" + user + ", MyVillage=" + MyVillage + ", tags=" + tags + "]";
	}

	
	
}
