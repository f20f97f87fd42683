/*
 * Shows the user's auction menu, where each row opens AuctionActivity on a web page, except
 * reminder settings, which opens its own screen. The page URLs come from SharedPreUtil's URL item
 * list, matched by item code in dealLogicBeforeInitView. That step must run before any click,
 * because the click handler builds each page address from those stored bases plus the user and
 * village ids.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;

import java.util.List;

public class MyAuctionActivity extends BaseActivity{
	   
	private String auctionOrder;
	private String aboutauction;
	private String auctionremindlist;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_auction);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// If there is no instance, or a code is absent from the list, the matching field stays
		// null.
		if (SharedPreUtil.getInstance() != null) {
			List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
			for (int i = 0; i < urlItem.size(); i++) {
				UrlItem urlItem1 = urlItem.get(i);
				if (urlItem1.itemCode.equals("51")){//拍卖订单
					UrlItem urlItem2 = urlItem.get(i);
					auctionOrder = urlItem2.itemValue;
				} else if(urlItem1.itemCode.equals("52")){//关于拍卖
					UrlItem urlItem2 = urlItem.get(i);
					aboutauction = urlItem2.itemValue;
				}else if(urlItem1.itemCode.equals("53")){//拍卖提醒列表
					UrlItem urlItem2 = urlItem.get(i);
					auctionremindlist = urlItem2.itemValue;
				}
			}
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.ll_cpz).setOnClickListener(this);	
		findViewById(R.id.ll_ypx).setOnClickListener(this);
		findViewById(R.id.ll_yjs).setOnClickListener(this);
		findViewById(R.id.ll_dd).setOnClickListener(this);	
		findViewById(R.id.ll_wdtx).setOnClickListener(this);
		findViewById(R.id.ll_txsz).setOnClickListener(this);
		findViewById(R.id.ll_know).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		 // A new bundle is made on each click, and only the clicked case fills it.
		 Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.ll_cpz:	
			// The four order rows differ only in the type value 1 to 4, for example ll_cpz yields
			// the order base followed directly by "type=1&uid=...&vid=...", with no separator
			// inserted before "type".
			bundle.putString("url", auctionOrder+ "type=1"
					+ "&uid="
					+ SoftApplication.softApplication.getUserInfo().uid
					+ "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		case R.id.ll_ypx:
			bundle.putString("url", auctionOrder+ "type=2"
					+ "&uid="
					+ SoftApplication.softApplication.getUserInfo().uid
					+ "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		case R.id.ll_yjs:
			bundle.putString("url", auctionOrder+ "type=3"
					+ "&uid="
					+ SoftApplication.softApplication.getUserInfo().uid
					+ "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		case R.id.ll_dd:
			bundle.putString("url", auctionOrder+ "type=4"
					+ "&uid="
					+ SoftApplication.softApplication.getUserInfo().uid
					+ "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		case R.id.ll_wdtx:
			// The reminder list appends "uid=" directly to its base, with no type value.
			bundle.putString("url", auctionremindlist+ "uid="
					+ SoftApplication.softApplication.getUserInfo().uid
					+ "&vid="
					+ SoftApplication.softApplication.getMyVillage().vid);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		case R.id.ll_txsz:
			ActivitySkipUtil.skip(this, AuctionRemindSettingActivity.class);
			break;
		case R.id.ll_know:
			// The about page URL is passed unchanged, without user or village ids.
			bundle.putString("url", aboutauction);
			ActivitySkipUtil.skip(this, AuctionActivity.class, bundle);
			break;
		default:
			break;
		}

	}

}
