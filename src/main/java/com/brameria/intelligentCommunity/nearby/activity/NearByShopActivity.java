/*
 * Shows one shop with two tabs, a products fragment and a shop fragment, for a shop id read from
 * the Intent extras according to "stateFlag". On creation it fetches the shop details and keeps
 * the image and name for sharing. It also stores the shop's mid in the application. Tapping share
 * requests a share URL; its callback opens the share board, and a platform pick builds the web
 * share from shareUrl, title and img. On the shop tab, the detail icon opens a report popup. A
 * "NearByShopActivityfinish" broadcast closes the page, and public getters expose sid and
 * promotionFlag.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.fragment.ProductsFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ShopFragment;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class NearByShopActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	private List<DetailsBean> details;
	/**
	 * Stays -1 unless stateFlag is 1 and details is non-empty, in which case it holds the pid of
	 * the last details entry.
	 */
	private int pid = -1;
	private boolean promotionFlag = false;
	private ImageView iv_detail,iv_share;
	private Fragment mFragment;
	private ShopFragment shopFragment;
	private ProductsFragment productsFragment;
	private int sid = -1;
	private PopupWindow detailPop;
	private RadioButton rb_shangpin, rb_shangjia;
	/**
	 * Read only when stateFlag is 4.
	 */
	private int specialPrice;
	private String shareUrl;
	private String img,title;
	//跳转来源
	private int stateFlag = -1;
	/**
	 * Registered in onResume and unregistered in onDestroy; any matching broadcast closes this page.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	private UMShareListener umShareListener = new UMShareListener(){
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat","platform"+platform);

			// Every successful share toasts except one to WEIXIN_FAVORITE.
			if(!platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(NearByShopActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	/**
	 * 分享面板点击回调
	 */
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
			if(share_media!=null){
				// Only these five platforms, the same ones put on the board by showShare, start a
				// share; any other pick does nothing.
				if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA){

					String imgPath = "";
					// img and title are filled by getShop's callback; if that request has not
					// completed, img is null and the default thumbnail address is used.
					if(StringUtil.isNotNull(img)){
						imgPath = "https://cdn.example/"+img+"?x-oss-process=style/sharestyle-android";
					}else{
						imgPath = "http://oss-test.example/oss-test-dir/default.png";
					}
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(title);//标题
					web.setThumb(new UMImage(NearByShopActivity.this,imgPath)); //缩略图
					web.setDescription("我在超级社区发现了一个不错的商家，快来看看吧！\n\n@超级社区");//描述
					new ShareAction(NearByShopActivity.this)
							.setPlatform(share_media)
							.withMedia(web)
							.setCallback(umShareListener)
							.share();
				}

			}
		}
	};

	public int getSid() {
		return sid;
	}
	public boolean isPromotionFlag() {
		return promotionFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication.unDestroyActivityList.add(this);
		setContentView(R.layout.activity_nearbyshop);
		// Bundle.getInt returns 0 for a missing key, so an Intent without "stateFlag" is handled
		// like stateFlag 0.
		stateFlag = getIntent().getExtras().getInt("stateFlag");
		if(stateFlag==0){
			sid = getIntent().getExtras().getInt("sid");
		}else if(stateFlag==1) {
			// Only this source passes the shop id under "id" and also a JSON array of details.
			sid = getIntent().getExtras().getInt("id");
			String detailString =getIntent().getExtras().getString("details");
			details = JSONArray.parseArray(detailString, DetailsBean.class);
			// Each pass overwrites pid, so pids [3, 7] leave pid = 7.
			for (int i = 0; i < details.size(); i++) {
				DetailsBean detailsBean = details.get(i);
				pid = detailsBean.pid;
			}
		}else if(stateFlag==2){
			sid = getIntent().getExtras().getInt("sid");

		}else if(stateFlag==3){
			sid = getIntent().getExtras().getInt("sid");

		}else if (stateFlag==4){
			sid = getIntent().getExtras().getInt("sid");
			specialPrice = getIntent().getExtras().getInt("specialPrice");
		}
		// Defaults to false when the extra is absent.
		promotionFlag = getIntent().getExtras().getBoolean("promotionFlag");

		findViewById(R.id.img_back).setOnClickListener(this);
		rb_shangpin = (RadioButton) findViewById(R.id.rb_shangpin);
		rb_shangjia = (RadioButton) findViewById(R.id.rb_shangjia);

		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		iv_detail.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_share.setVisibility(View.VISIBLE);
		//设置RadioButton点击监听
		RadioGroup myTabRg = (RadioGroup) findViewById(R.id.rg_shop);
		myTabRg.setOnCheckedChangeListener(this);
		//默认显示商品Fragment
		productsFragment = new ProductsFragment();
		mFragment = productsFragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Removes fragments the manager restored into main_content after recreation, so they do
		// not stack under the new products fragment.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		ft.add(R.id.main_content,productsFragment);
		ft.commitAllowingStateLoss();
		//初始化商家Fragment
		shopFragment = new ShopFragment();
		rb_shangpin.setText("商品");
		rb_shangjia.setText("商家");
		getShop(sid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("NearByShopActivityfinish");
		// Registered on every resume, but unregistered only in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void getShop(int sid) {
		Request request = RequestMaker.getInstance().getShop(sid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShopDetailResponse>(NearByShopActivity.this) {
			@Override
			protected void complete(ShopDetailResponse result) {
				img = result.shopDetails.img;
				title = result.shopDetails.shopName;
				// Stores the shop's mid in application-wide state, where other screens can read
				// it.
				SoftApplication.softApplication.setMid(result.shopDetails.mid);
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	//举报popwindow
	private void showDetailPop() {
		View inflate = View.inflate(this, R.layout.pop_jubao, null);
		TextView tv_jubao = (TextView) inflate.findViewById(R.id.tv_jubao);

		// A background drawable is set together with outside touch, so tapping outside the popup
		// dismisses it.
		detailPop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		detailPop.setBackgroundDrawable(new BitmapDrawable());
		detailPop.setOutsideTouchable(true);
		detailPop.setFocusable(true);
		detailPop.setTouchable(true);
		detailPop.showAsDropDown(iv_detail);
		tv_jubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailPop != null) {
					detailPop.dismiss();
					Bundle extras = new Bundle();
					// The report screen receives this shop's sid as "trid", with type 0.
					extras.putInt("trid",sid);
					extras.putInt("type",0);
					ActivitySkipUtil.skip(NearByShopActivity.this, ReportActivity.class,extras);
				}
			}
		});
	}

	//frgment切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//开启事务
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Each branch swaps the shown fragment, recolors both tab labels, and toggles which header
		// icon is visible (share on products, detail on shop).
		switch (checkedId) {
			case R.id.rb_shangpin:
				//商品
				mFragment = changFragment(mFragment,productsFragment,ft);
				rb_shangpin.setTextColor(getResources().getColor(R.color.common_red_color_normal));
				rb_shangpin.setText("商品");
				rb_shangjia.setTextColor(getResources().getColor(R.color.text_color1));
				rb_shangjia.setText("商家");
				iv_detail.setVisibility(View.GONE);
				iv_share.setVisibility(View.VISIBLE);
				break;

			case R.id.rb_shangjia:
				//商家
				mFragment = changFragment(mFragment,shopFragment,ft);
				rb_shangjia.setTextColor(getResources().getColor(R.color.common_red_color_normal));
				rb_shangjia.setText("商家");
				rb_shangpin.setTextColor(getResources().getColor(R.color.text_color1));
				rb_shangpin.setText("商品");
				iv_detail.setVisibility(View.VISIBLE);
				iv_share.setVisibility(View.GONE);
				//切换成第二个Fragment之后   点击弹窗进入举报
				iv_detail.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						showDetailPop();
					}
				});
				break;
		}
	}

	//切换Fragment实现类
	public Fragment changFragment(Fragment currFragment,Fragment chooseFragment,FragmentTransaction ft){
		// Selecting the tab already shown returns it unchanged, and the transaction is never
		// committed.
		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			//查看Fragment是否被添加到活动中
			if (!chooseFragment.isAdded()) {
				ft.add(R.id.main_content,chooseFragment);
			}else {
				ft.show(chooseFragment);
			}
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share:
				askShareUrl();
				break;
			//返回
			case R.id.img_back:
				// Clears the shop identifiers and the promotion flag before closing.
				sid = -1;
				pid = -1;
				promotionFlag = false;
				finish();
				break;
		}
	}

	private void askShareUrl() {
		// The query carries the shop id and the current user's uid; shareUrl is set only when the
		// response arrives.
		Request request = RequestMaker.getInstance().askShareUrl(5, 1, "ssid=" + sid + "&&uid=" + SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	public void getNetWorkData(Request request, HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
		// With no network device, the request is dropped and no listener callback runs.
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			SoftApplication.softApplication.requestNetWork(request, onCompleteListener);
		}
	}

	private void showShare(boolean silent, String platform, String shareUrl) {

		// Opens the board; a platform pick is handled by shareBoardlistener, which reads the
		// shareUrl field.
		new ShareAction(NearByShopActivity.this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener)
				.open();
	}

	/**
	 * 分享组件需要在onActivityResult中回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the share SDK so it can finish a share that returned through
		// another activity.
		UMShareAPI.get(NearByShopActivity.this).onActivityResult(requestCode, resultCode, data);
	}
}
