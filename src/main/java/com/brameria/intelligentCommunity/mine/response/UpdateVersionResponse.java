/*
 * Response holder that adds one UpdateVersionBean, named version, to BaseResponse, with no methods
 * of its own.
 */
package com.brameria.intelligentCommunity.mine.response;

import com.brameria.intelligentCommunity.mine.bean.UpdateVersionBean;
import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 
 * 功能:  更新版本
 */
public class UpdateVersionResponse extends BaseResponse{
	
	public UpdateVersionBean version;

}
