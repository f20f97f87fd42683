/*
 * Response that bundles a list of Village entries with a single Region object; toString prints
 * both.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.bean.Village;

import java.util.List;

public class VillageResponse  extends BaseResponse{	
	 
	/**
	 * Fixed serial version ID used by Java serialization of this response.
	 */
	private static final long serialVersionUID = 3112129336794530456L;
	
	public List<Village> villList;
	
	public Region regions;

	@Override
	public String toString() {
		return "VillageResponse [villList=" + villList + ", regions="
				+ regions + "]";
	}
	
}
