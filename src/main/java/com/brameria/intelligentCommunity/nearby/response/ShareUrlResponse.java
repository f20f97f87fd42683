/*
 * Carries one shareUrl string, which toString prints unquoted, so an unset value shows as null.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 类描述：绿色生活分享
 */
public class ShareUrlResponse extends BaseResponse {

	public String shareUrl;

	@Override
	public String toString() {
		return "ShareUrlResponse [shareUrl=" + shareUrl + "]";
	}

}
