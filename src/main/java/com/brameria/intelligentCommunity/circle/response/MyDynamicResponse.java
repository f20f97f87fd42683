/*
 * Response payload with a date string and a list of MyDynamic entries, extending BaseResponse's
 * fields.
 */
package com.brameria.intelligentCommunity.circle.response;

import com.brameria.intelligentCommunity.circle.bean.MyDynamic;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicResponse extends BaseResponse {
	public String date;
	public List<MyDynamic> list;
}
