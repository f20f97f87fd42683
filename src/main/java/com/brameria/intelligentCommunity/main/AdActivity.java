/*
 * Shows a full-screen ad passed in as a FirstAdResponse. When the image is tapped, it opens the
 * screen that targetType selects and then closes itself. setContentLayout reads the ad and sets
 * the layout, initView routes the skip button and the image to onClickEvent, and
 * dealLogicAfterInitView loads the picture. The meaning of firstColumn, secondColumn and name
 * changes with the target type. The web-page targets also read stored URL items and the current
 * user and village from SoftApplication.
 */
package com.brameria.intelligentCommunity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.activity.AuctionActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.nearby.activity.BrandNewActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifeDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpHActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialListActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeTypeActivity;
import com.brameria.intelligentCommunity.nearby.response.FirstAdResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

/**
 * @package com.brameria.intelligentCommunity.main
 * @description 欢迎页+广告页
 */
public class AdActivity extends BaseActivity {
	private Button btn_ad_miss;// 跳过广告
	private ImageView iv_ad;// 广告图
	private String imgurl;//广告图片地址
	/**
	 * Base address of a detail page, looked up from the stored URL items by the last three target
	 * types.
	 */
	private String url;
	private int id;
	/**
	 * The ad received in the extras; it stays null when the activity starts without extras.
	 */
	private FirstAdResponse adresult;
	private String targetType;//跳转目标类型(0水果店;1服务超市;2供货池;3H5;4生活服务;5活动详情;6竞拍详情;7Date)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentLayout() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The sender must put a FirstAdResponse under the key adresult, because its fields are
			// read right away.
			adresult = (FirstAdResponse) extras.getSerializable("adresult");
			imgurl=adresult.imgurl;
			targetType=adresult.targetType;
		}
		setContentView(R.layout.activity_ad);
		// SharedPreUtil is initialised here, ahead of the getInstance() calls in onClickEvent.
		SharedPreUtil.initSharedPreference(AdActivity.this);
	}

	@Override
	public void initView() {
		btn_ad_miss = (Button) findViewById(R.id.btn_ad_miss);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);

		btn_ad_miss.setOnClickListener(this);
		iv_ad.setOnClickListener(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		// With no image URL, for example when no ad was passed, the image view keeps its layout
		// default.
		if (StringUtil.isNotNull(imgurl)) {
			LoaderImageView.loadimage(imgurl,iv_ad, SoftApplication.imageLoaderSmallRoundOptions);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_ad_miss:// 跳过
			finish();
			break;
		// Every path through this case ends in finish() below, so an unknown target or empty
		// columns just close the ad.
		case R.id.iv_ad:// 进入相应的界面,
			if (StringUtil.isNotNull(targetType)) {
				if (targetType.equals("0")) {//水果店
					// Both columns are required. firstColumn picks the screen: 1 and 2 open
					// BrandNewActivity with guanType 0 or 1 and secondColumn as its numeric id,
					// and 3 treats secondColumn as a page URL. Any other value opens nothing.
					if (StringUtil.isNotNull(adresult.firstColumn)&&StringUtil.isNotNull(adresult.secondColumn)) {
					if (adresult.firstColumn.equals("1")) {
						Bundle bundle = new Bundle();
						// Integer.valueOf needs a decimal string here; for example, "12" gives id
						// 12, and anything else throws NumberFormatException.
						bundle.putInt("id", Integer.valueOf(adresult.secondColumn));
						bundle.putInt("guanType", 0);
						ActivitySkipUtil.skip(AdActivity.this, BrandNewActivity.class, bundle);
					} else if (adresult.firstColumn.equals("2")) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.valueOf(adresult.secondColumn));
						bundle.putInt("guanType", 1);
						ActivitySkipUtil.skip(AdActivity.this, BrandNewActivity.class, bundle);
					}else if (adresult.firstColumn.equals("3")) {
						Bundle bundle = new Bundle();
						bundle.putString("url", adresult.secondColumn);
						ActivitySkipUtil.skip(AdActivity.this, SpHActivity.class, bundle);
					}
					}
				}else if (targetType.equals("1")) {//服务超市
					// secondColumn takes priority when set. With firstColumn "5" and secondColumn
					// "8", the list opens with both categories and fromFlag 4. With only
					// firstColumn set, it gets just the first-level category and fromFlag 2.
					if (StringUtil.isNotNull(adresult.secondColumn)) {
						Bundle bundle2 = new Bundle();
						bundle2.putString("secondtype", adresult.secondColumn);// 二级分类
						bundle2.putString("specialtype", adresult.firstColumn);// 一级分类
						bundle2.putInt("fromFlag", 4);
						ActivitySkipUtil.skip(AdActivity.this, SpecialListActivity.class, bundle2);
					} else if (StringUtil.isNotNull(adresult.firstColumn)) {
						Bundle bundle2 = new Bundle();
						bundle2.putString("specialtype", adresult.firstColumn);// 一级分类
						bundle2.putInt("fromFlag", 2);
						ActivitySkipUtil.skip(AdActivity.this, SpecialListActivity.class, bundle2);
					}
				}else if (targetType.equals("2")) {
//					供货池，pId
					if (StringUtil.isNotNull(adresult.firstColumn)) {
						// The screen depends on the logged-in user's type: type 1 opens the
						// provision detail with the column as pid, and other types open the pool
						// detail with it as id.
						if (SoftApplication.softApplication.getUserInfo().type == 1) {
							Bundle bundle1 = new Bundle();
							bundle1.putInt("pid", Integer.valueOf(adresult.firstColumn));
							bundle1.putInt("fromFlag", 101);
							ActivitySkipUtil.skip(AdActivity.this, SpecialProvisionDetailActivity.class, bundle1);
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("id",Integer.valueOf(adresult.firstColumn));
							ActivitySkipUtil.skip(AdActivity.this, GroupPurchasePoolDetailActivity.class, bundle);
						}
					}
				}else if (targetType.equals("3")) {
//					H5,url
					if (StringUtil.isNotNull(adresult.firstColumn)) {
						// In this case firstColumn is itself the page URL.
						Bundle bundle7 = new Bundle();
						bundle7.putString("url", adresult.firstColumn);
						ActivitySkipUtil.skip(AdActivity.this, SpHActivity.class, bundle7);
					}
				}else if (targetType.equals("4")) {
//					生活服务，secondColumn为类别id
					if (StringUtil.isNotNull(adresult.secondColumn)) {
						Bundle bundle5 = new Bundle();
						// The ad's name is passed along as the category title.
						bundle5.putString("typeid", adresult.secondColumn);
						bundle5.putString("typename", adresult.name);
						ActivitySkipUtil.skip(AdActivity.this, UserCustomizedLifeTypeActivity.class, bundle5);
					}else if (StringUtil.isNotNull(adresult.firstColumn)) {
					}
				}else if (targetType.equals("5")) {
//					活动详情，pid
					if (StringUtil.isNotNull(adresult.firstColumn)) {
						// Scans every stored URL item. If several carry the code, the last one
						// wins. If none does, url keeps its earlier value (null on first use),
						// which string concatenation writes as the text null.
						List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
						for (int i = 0; i < urlItem.size(); i++) {
							UrlItem urlItem2 = urlItem.get(i);
							if (urlItem2.itemCode.equals("39")) {// 活动详情地址
								UrlItem urlItem3 = urlItem.get(i);
								url  = urlItem3.itemValue;
							}
						}
						// Parameters are appended with leading ampersands, so the stored address
						// must already contain a query. For example, base B?x=1 with pid 7, uid 3
						// and vid 5 gives B?x=1&pid=7&uid=3&vid=5&userType=1.
						String url1 = url + "&pid=" + adresult.firstColumn + "&uid="
								+ SoftApplication.softApplication.getUserInfo().uid +"&vid="
								+ SoftApplication.softApplication.getMyVillage().vid+"&userType=1";
						Bundle bundle5 = new Bundle();
						bundle5.putString("url",url1);
						ActivitySkipUtil.skip(AdActivity.this, CustomizedLifeDetailActivity.class, bundle5);
					}
				}else if (targetType.equals("6")) {
//					竞拍详情,pId
					if (StringUtil.isNotNull(adresult.firstColumn)) {
						List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
						for (int i = 0; i < urlItem.size(); i++) {
							UrlItem urlItem2 = urlItem.get(i);
							if (urlItem2.itemCode.equals("46")) {// 竞拍详情地址
								UrlItem urlItem3 = urlItem.get(i);
								url  = urlItem3.itemValue;
							}
						}
						// No separator comes before id here, so the stored address must end in ?
						// or &. For example, base B? with pid 7, uid 3 and vid 5 gives
						// B?id=7&uid=3&vid=5.
						String url1 = url + "id=" + adresult.firstColumn + "&uid="+SoftApplication.softApplication.getUserInfo().uid+"&vid="
								+SoftApplication.softApplication.getMyVillage().vid;
						Bundle bundle5 = new Bundle();
						bundle5.putString("url",url1);
						ActivitySkipUtil.skip(AdActivity.this, AuctionActivity.class, bundle5);
					}
				}else if (targetType.equals("7")) {
//					Date,pId
					if (StringUtil.isNotNull(adresult.firstColumn)) {
						// Same lookup as the auction case but with code 45, and the result also
						// opens AuctionActivity.
						List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
						for (int i = 0; i < urlItem.size(); i++) {
							UrlItem urlItem2 = urlItem.get(i);
							if (urlItem2.itemCode.equals("45")) {// Date详情地址
								UrlItem urlItem3 = urlItem.get(i);
								url  = urlItem3.itemValue;
							}
						}
						// Here the first parameter is pid, again with no separator in front.
						String url1 = url + "pid=" + adresult.firstColumn + "&uid="+SoftApplication.softApplication.getUserInfo().uid+"&vid="
								+SoftApplication.softApplication.getMyVillage().vid;
						Bundle bundle5 = new Bundle();
						bundle5.putString("url",url1);
						ActivitySkipUtil.skip(AdActivity.this, AuctionActivity.class, bundle5);
					}
				}
			}
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
