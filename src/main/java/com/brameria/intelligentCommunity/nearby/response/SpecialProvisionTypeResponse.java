/*
 * Response wrapping a list of SpecialProvisionType entries over BaseResponse; toString prints the
 * list through each element's own toString.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.SpecialProvisionType;

import java.util.List;

public class SpecialProvisionTypeResponse extends BaseResponse{
	
	public List<SpecialProvisionType> list;

	@Override
	public String toString() {
		return "SpecialProvisionTypeResponse [list=" + list + "]";
	}
}
