/*
 * Supplies the gallery-specific keys, title and picker to AroundShopCategoryEditActivity, keeps
 * the GalleryBean the picker returns, and writes it into the home-list entry as type 5.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;

import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.GalleryBean;

/**
 * 首页图库栏位编辑：修改图片、标题，并从 GalleryListActivity 选择图库。
 * The shop-category slot editor whose picker chooses a gallery.
 */
public class ServiceGalleryEditActivity extends AroundShopCategoryEditActivity {

	private GalleryBean galleryBean;

	@Override
	protected String entryKey() {
		return "gallery_CommHomeList";
	}

	@Override
	protected String resultKey() {
		return "galleryCommHomeList";
	}

	@Override
	protected String headerTitle() {
		return "图库设置";
	}

	@Override
	protected Class<?> pickerClass() {
		return GalleryListActivity.class;
	}

	@Override
	protected String readChoice(Intent data) {
		// Each picker result replaces the kept gallery; a result without "galleryBean" clears it,
		// so hasChoice turns false and the label falls back to the prompt.
		galleryBean = (GalleryBean) data.getSerializableExtra("galleryBean");
		return galleryBean != null ? galleryBean.title : "选择图库";
	}

	@Override
	protected boolean hasChoice() {
		return galleryBean != null;
	}

	@Override
	protected void fillEntry(CommHomeList entry) {
		entry.type = 5;// 品牌（图库）
		entry.pid = galleryBean.id;
		entry.ptype = galleryBean.type + "";
	}
}
