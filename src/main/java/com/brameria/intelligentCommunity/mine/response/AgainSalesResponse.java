/*
 * Response holder that adds one ResProductDTO, stored under the field name resCustomerServiceDTO,
 * to BaseResponse.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class AgainSalesResponse extends BaseResponse{
	public ResProductDTO resCustomerServiceDTO;
}
