/*
 * Response holding a single VillageName in addition to the fields inherited from BaseResponse.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.VillageName;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 小区名
 * 
 */
public class AskVillageResponse extends BaseResponse {

	public VillageName villageName;

}
