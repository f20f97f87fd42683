/*
 * Adds one list of InsureOpenVillage entries to BaseResponse, with no methods and no initial value
 * of its own.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.InsureOpenVillage;

import java.util.List;

/**
 * 保险已开通小区列表响应对象
 */
public class InsureOpenVillageResponse extends BaseResponse {
	public List<InsureOpenVillage> list;
}
