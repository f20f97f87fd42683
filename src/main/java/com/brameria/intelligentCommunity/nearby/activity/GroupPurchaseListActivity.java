/*
 * Shows the group buys of the user's village in a pull-to-refresh list, ten per page, and lets the
 * user share the list through the Umeng share board. initView wires the list and starts the first
 * load. getGroupPurchase fetches a page and either replaces or extends groupPurchases, depending
 * on xListViewFlag. After the user returns from another screen, refreshGroupPurchase fetches again
 * the page that held the last clicked row and updates or removes that row. Sharing first asks the
 * server for shareUrl, then opens the board, whose listener builds the web card and reports the
 * outcome through umShareListener.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.GroupPurchaseAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class GroupPurchaseListActivity extends BaseActivity{
	private XListView xListView;
	private GroupPurchaseAdapter adapter;
	protected List<GroupPurchasePool> groupPurchases;
	private ImageView iv_headback;
	private ImageView iv_search;
	/**
	 * Page number of the last clicked row, used by refreshGroupPurchase to fetch that row's page.
	 */
	private int clickpage;
	/**
	 * gid of the last clicked group buy, matched in the refreshed page to find its fresh data.
	 */
	private int clickgid;
	private List<GroupPurchasePool> groupPurchases102;
	/**
	 * List position of the last clicked row. It is one above the adapter index, and 0 means no row
	 * to update.
	 */
	private int listPosition;
	/**
	 * Set by askShareurl before the board opens and read by shareBoardlistener when a platform is
	 * picked.
	 */
	private String shareUrl;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grouppurchase_list);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		adapter=new GroupPurchaseAdapter(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("社区拼团");
		xListView= (XListView) findViewById(R.id.xlistview);
		iv_headback = (ImageView) findViewById(R.id.iv_headback);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		findViewById(R.id.iv_share).setOnClickListener(this);
		// Load-more stays off until a response returns a full page of ten.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Resetting listPosition keeps a later resume from patching a row of the old
					// list.
					listPosition = 0;
					currentPage = 0;
					xListViewFlag = 101;
					getGroupPurchase();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// The next page is requested, and flag 102 makes complete() append the result
					// and advance the page.
					xListViewFlag = 102;
					getGroupPurchase();
				}
			}
		});
		// Runs with whatever xListViewFlag holds at this point, so complete() replaces the list
		// only for 100 or 101.
		getGroupPurchase();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				int count = adapter.getCount();
				listPosition = position;
				// Remember the page of the clicked item so it can be reloaded on return
				if (position > 0 && position <= 10) {
					clickpage = 0;
				} else if (position > 10) {
					// For example, position 11 gives (11 - 1) / 10 = 1 and position 20 gives 1, so
					// rows 11 to 20 map to page 1.
					clickpage = (position - 1) / 10 ;
				} 
				// Position 0 and positions past the adapter count are not items, so they open
				// nothing.
				if(position>0&&position<=count){					
					GroupPurchasePool groupPurchase = (GroupPurchasePool) adapter.getItem(position - 1);
					clickgid = groupPurchase.gid;
					Bundle bundle=new Bundle();
					bundle.putInt("id", groupPurchase.gid);
					bundle.putInt("batch", groupPurchase.batch);
					ActivitySkipUtil.skip(GroupPurchaseListActivity.this, GroupPurchaseDetailActivity.class, bundle);
				}
			}
		});
	}
	@Override
	public void dealLogicAfterInitView() {
		iv_headback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				ActivitySkipUtil.skip(GroupPurchaseListActivity.this, GroupSearchActivity.class, bundle);
			}
		});
	}
	private boolean isFirst=false;
	// The first resume is skipped because initView already loads the list
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			refreshGroupPurchase();			
		}
		isFirst=true;
	}
	private void refreshGroupPurchase() {
		// Requests the page that held the clicked row with the same page size of ten, so the row
		// should reappear there unless it has ended or moved.
		Request request = RequestMaker.getInstance().getGroupPurchaseList(SoftApplication.softApplication.getMyVillage().vid, 10, clickpage);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchaseResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(GroupPurchaseResponse result) {
				List<GroupPurchasePool> clickgroupPurchases = result.groupPurchases;
				boolean deleteB=true;
				// Every entry is scanned, and the row is replaced only when its gid is still
				// present. Otherwise deleteB stays true and the row is removed.
				if (clickgroupPurchases!=null && clickgroupPurchases.size() > 0) {
					for(int i=0;i<clickgroupPurchases.size();i++){
						if(clickgroupPurchases.get(i).gid==clickgid){
							deleteB=false;
							// With listPosition 0, nothing is clicked or the list was reloaded, so
							// the list is left unchanged.
							if (listPosition > 0) {
								groupPurchases.set(listPosition - 1, clickgroupPurchases.get(i));
							}
						}
					}
					if(deleteB){
						if (listPosition > 0) {
							groupPurchases.remove(listPosition - 1);
						}
					}
				} else {
					if (listPosition > 0) {
						groupPurchases.remove(listPosition - 1);
					}
				}
				// A removed row leaves listPosition on another group buy, so it is dropped.
				if (deleteB) {
					listPosition = 0;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	private void getGroupPurchase() {
		showProgressDialog();
		// The page is fixed before the request goes out. For example, with currentPage 2, a
		// load-more asks for page 3, while a refresh asks for page 2.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getGroupPurchaseList(SoftApplication.softApplication.getMyVillage().vid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchaseResponse>(this) {

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}

			@Override
			protected void complete(GroupPurchaseResponse result) {
				// currentPage advances only on success, so a failed load-more asks for the same
				// page again next time.
				currentPage = page;
				if (xListViewFlag == 100) {
					groupPurchases=result.groupPurchases;
				} else if (xListViewFlag == 101) {
					groupPurchases=result.groupPurchases;
				} else if (xListViewFlag == 102) {
					// Appends to the list already held, so groupPurchases must be non-null from an
					// earlier load.
					groupPurchases.addAll(result.groupPurchases);
				}
				adapter.setList(groupPurchases);
				// A short page, for example seven items, means there is nothing more to fetch, so
				// pull-to-load is turned off.
				if (result.groupPurchases.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}
		});
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Only the share icon is registered with this activity as its listener in initView.
		case R.id.iv_share:
			askShareurl();
			break;
		default:
			break;
		}
	}
	private void askShareurl() {
		// The query string carries the user's type and village id for the server to build the
		// share link.
		Request request=RequestMaker.getInstance().askShareUrl(13, 1, "isShare=1"+"&type="+SoftApplication.softApplication.getUserInfo().type+"&vid="+SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl=result.shareUrl;
				// The board is opened only after the URL arrives, so shareUrl is set before any
				// platform is picked.
				showShare(false, null,shareUrl);
			}
		});
	}
	private ShareBoardlistener shareBoardlistener=new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// The board may call back without a platform, and then nothing is shared.
			if(share_media!=null){
				UMWeb url=new UMWeb(shareUrl);
				url.setTitle("社区拼团");
				url.setThumb(new UMImage(GroupPurchaseListActivity.this, R.drawable.ic_sqptwxfx));
				// WeChat, Moments, QZone and QQ get the plain description. Sina's adds a trailing
				// mention, and any other platform shares nothing.
				if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE || share_media==SHARE_MEDIA.WEIXIN || share_media==SHARE_MEDIA.QZONE || share_media==SHARE_MEDIA.QQ){
					url.setDescription("我在超级社区"+SoftApplication.softApplication.getMyVillage().villageName+"发现了很不错的拼团商品，快来一起拼吧。");
					new ShareAction(GroupPurchaseListActivity.this).setPlatform(share_media).withMedia(url).setCallback(umShareListener).share();
				}else if(share_media==SHARE_MEDIA.SINA){
					url.setDescription("我在超级社区"+SoftApplication.softApplication.getMyVillage().villageName+"发现了很不错的拼团商品，快来一起拼吧。@超级社区");
					new ShareAction(GroupPurchaseListActivity.this).setPlatform(share_media).withMedia(url).setCallback(umShareListener).share();
				}
			}
		}
	};
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Shows a failure toast, and the throwable's message, if there is one, is logged for
			// debugging.
			Toast.makeText(GroupPurchaseListActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				com.umeng.socialize.utils.Log.d("throw", "throw:"+t.getMessage());				
			}
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
			// A WeChat favourite completes without a success toast.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
				Toast.makeText(GroupPurchaseListActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
	};
	private void showShare(boolean silent, String platform,String shareUrl) {
		// Lists the five platforms the board listener handles.
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from the platform apps back to the Umeng SDK so that it can finish the
		// share and call umShareListener.
		UMShareAPI.get(GroupPurchaseListActivity.this).onActivityResult(requestCode, resultCode, data);
	}
}
