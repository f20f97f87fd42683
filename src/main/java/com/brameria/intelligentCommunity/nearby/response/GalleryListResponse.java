/*
 * Holds a GalleryBean list in the field list; toString labels the output GalleryBean rather than
 * the field name.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GalleryBean;

import java.util.List;

/**
 * 圈子列表
 * 
 */
public class GalleryListResponse extends BaseResponse {
	public List<GalleryBean> list;

	@Override
	public String toString() {
		return "GalleryListResponse [GalleryBean=" + list + "]";
	}
}
