/*
 * Response carrying one GetStateBean in ResCommPrptDTO besides the inherited base fields.
 */
package com.brameria.intelligentCommunity.message.response;

import com.brameria.intelligentCommunity.message.bean.GetStateBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class GetStateResponse extends BaseResponse{
	
	public GetStateBean ResCommPrptDTO;
}
