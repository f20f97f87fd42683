/*
 * Holds a list of AttentionBean items; with no toString override, it prints with the inherited
 * representation.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;

import java.util.List;

/**
 * 关注列表
 * 
 */
public class AttentionListResponse extends BaseResponse{
	public List<AttentionBean> list;
}
