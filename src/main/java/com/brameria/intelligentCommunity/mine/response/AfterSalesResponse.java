/*
 * Plain response holder that adds a list of EvaluateGoodsList items and one ResProductDTO to
 * BaseResponse, with no behaviour of its own.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

import java.util.List;

public class AfterSalesResponse extends BaseResponse{
	public List<EvaluateGoodsList> list;
	public ResProductDTO resProductDTO;
}
