/*
 * Holds a CLTypeList list and an img string; toString shows only typeList, so img never appears in
 * the printed form.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CLTypeList;

import java.util.List;

/**
 * 自选种类列表
 * 
 */
public class CLTypeListResponse extends BaseResponse {
	public List<CLTypeList> typeList;
	public String img;
	@Override
	public String toString() {
		return "CLTypeListResponse{" +
				"typeList=" + typeList +
				'}';
	}
}
