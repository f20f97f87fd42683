/*
 * Pairs one PresidentInfo, held in the capitalised field ResChiefDTO, with a list of Notepaperlist
 * entries; no methods are declared.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;

import java.util.List;

public class PresidentInfoResponse extends BaseResponse {
	public PresidentInfo ResChiefDTO;// 团长信息
	public List<Notepaperlist> notepaperlist;
}
