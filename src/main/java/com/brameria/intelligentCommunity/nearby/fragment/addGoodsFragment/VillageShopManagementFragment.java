/*
 * Shows a store owner's management screen: a list of goods under a header with the store's cover
 * image, logo, name and a share button. getVillageShop loads the store record and the first page
 * of goods. getManagerGoodsList reloads or pages the goods for the cached store id. Both share the
 * inherited currentPage and xListViewFlag with the list's refresh and load-more callbacks. Adapter
 * row buttons lead to pin-to-top, delete after confirmation, and sharing one item; each first
 * calls the server, then updates the list or opens a share board. Tapping the cover or logo starts
 * a chain of activity results (camera or gallery, then crop, then an object-storage upload off the
 * UI thread, then a server call that records the new image key), and returns from the add and
 * delete screens reload page 0.
 */
package com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CropImageActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentDeleteGoodsActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ManagerVillageShopAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShop;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 管理社区商城fragment
 * 
 */
public class VillageShopManagementFragment extends BaseFragment {
	private XListView xlistview;
	/**
	 * Goods currently shown. A first page or a refresh replaces it, load-more appends to it, and a
	 * successful delete removes one item from it in place.
	 */
	private List<VillageShopGoods> goodsList;
	private ManagerVillageShopAdapter adapter;
	private TextView tv_close;
	private TextView iv_fenxiang;
	private LinearLayout ll_addgoods;
	private LinearLayout ll_deletegoods;
	/**
	 * Rebuilt for each delete with a single entry and sent as the body of deleteVShopGoods.
	 */
	private ArrayList<DeleteGoodsList> pidlist;
	private int pid;
	/**
	 * Store id parsed from brandPavilion.id before each request. The add and delete results reuse
	 * the last value, so it stays 0 if no store has loaded yet.
	 */
	private int brandPavilionid;
	/**
	 * Value returned by the store request and sent back with every list request. getVillageShop
	 * replaces it on each success; getManagerGoodsList replaces it only for a page-0 result.
	 */
	private String date;
	/**
	 * Object key of the last uploaded image. The store share board prefers it over the logo for
	 * its thumbnail.
	 */
	private String imgUrl;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private ImageView iv_image;
	/**
	 * Key of the upload in progress, built in ossUpload and read again by its success callback.
	 */
	private String objectKey;
	/**
	 * Target file handed to the camera. CAMERA_WITH_DATA reads no data from the returned intent,
	 * so this field is how it finds the photo.
	 */
	private File mCurrentPhotoFile;
	private ImageView iv_header_back;
	private ImageView img_avator;
	private TextView tv_shopname;
	/**
	 * 1 when the cover image was tapped, 2 for the logo. It is sent with the upload request and
	 * picks which header view shows the new image.
	 */
	private int selectImg;
	/**
	 * Store record from getVillageShop, null until that request completes. This is why store
	 * sharing, pinning, deleting and the upload step check it first.
	 */
	private VillageShop brandPavilion;
	/**
	 * Request codes that route each returned result in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int ADDGOODS = 3024;
	private static final int DELETEGOODS = 3025;

	private String path;
	private String mFileName;
	/**
	 * Link from the latest share-url request, read by whichever share board opens next.
	 */
	private String shareUrl;
	/**
	 * Goods row being shared, kept so the board callback can build the title, text and thumbnail
	 * from it.
	 */
	private VillageShopGoods goodsList1;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not applied here.
		View view = inflater.inflate(R.layout.activity_mangevillageshop_list,
				null);
		return view;
	}

	@Override
	protected void initView(View rootView) {
		ll_addgoods = (LinearLayout) rootView.findViewById(R.id.ll_addgoods);
		ll_addgoods.setOnClickListener(this);
		ll_deletegoods = (LinearLayout) rootView
				.findViewById(R.id.ll_deletegoods);
		ll_deletegoods.setOnClickListener(this);
		tv_close = (TextView) rootView.findViewById(R.id.tv_close);
		// Alpha 150 of 255 makes the overlay's background partly see-through. It stays hidden
		// until setShopDate reads the store status.
		tv_close.getBackground().setAlpha(150);
		tv_close.setVisibility(View.GONE);
		xlistview = (XListView) rootView.findViewById(R.id.xlistview);
		// Paging starts off. A full page of 10 from either load turns load-more on.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.headerview_mangevillageshop, null);
		// Cover, logo, store name and share button live in this header, so they scroll with the
		// goods.
		xlistview.addHeaderView(headerView);
		iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
		iv_image.setOnClickListener(this);
		img_avator = (ImageView) headerView.findViewById(R.id.img_avator);
		img_avator.setOnClickListener(this);
		iv_fenxiang = (TextView) headerView.findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		tv_shopname = (TextView) headerView.findViewById(R.id.tv_shopname);
		adapter = new ManagerVillageShopAdapter(parentActivity);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Refresh restarts at page 0 and reloads the store header as well as the
					// goods.
					currentPage = 0;
					xListViewFlag = 101;
					getVillageShop();
				}

			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					// The next page is requested; currentPage only moves once it has arrived.
					xListViewFlag = 102;
					// Without a loaded shop id, load-more sends no request.
					if (null != brandPavilion && StringUtil.isNotNull(brandPavilion.id)) {
						brandPavilionid = Integer.valueOf(brandPavilion.id);
						getManagerGoodsList(brandPavilionid);
					}
				}
			}
		});
		// Each row button hands its goods item to a fragment method: delete confirmation, pin, or
		// share.
		adapter.setOnDeleteGoodsClickListener(new ManagerVillageShopAdapter.OnDeleteGoodsClickListener() {
			@Override
			public void onDeleteClick(VillageShopGoods goodsList) {
				showDeleteDialog(goodsList);
			}
		});
		adapter.setOnMakeTopClickListener(new ManagerVillageShopAdapter.OnMakeTopClickListener() {
			@Override
			public void onTopClick(VillageShopGoods goodsList) {
				setTop(goodsList);
			}
		});
		adapter.setOnShareGoodsClickListener(new ManagerVillageShopAdapter.OnShareGoodsClickListener() {
			@Override
			public void onShareClick(VillageShopGoods goodsList) {
				// Stored before the request because the share board callback reads this field, not
				// a parameter.
				VillageShopManagementFragment.this.goodsList1 = goodsList;
				askshareurlgood(goodsList1);
			}
		});
		// The first load starts before the popup is built. The popup is only used after a tap,
		// once initView has returned.
		getVillageShop();
		initPop();
	}

	//获取社区商城信息
	private void getVillageShop() {

		// Requests the store and up to 10 goods for the logged-in user, passing the saved date and
		// currentPage. On success it replaces date, the store record and the whole goods list,
		// then redraws the header. closeLoading ends the dialog and stops whichever pull gesture
		// xListViewFlag marks as running.
		showProgressDialog();
		Request request = RequestMaker
				.getInstance()
				.getManagerVillageShop(
						SoftApplication.softApplication.getUserInfo().uid, date,
						10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageShopResponse>(
				context) {
			@Override
			protected void complete(VillageShopResponse result) {
				date = result.date;
				brandPavilion = result.brandPavilion;
				goodsList = result.goodsList;
				setShopDate(brandPavilion);
				adapter.setList(goodsList);
				adapter.notifyDataSetChanged();
				// An empty or missing list turns pull-load off like any short page.
				if (result.goodsList == null || result.goodsList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}
		});
	}

	//获取商品信息列表
	public void getManagerGoodsList(int brandPavilionids) {
		// Load-more asks for the next page but commits it to currentPage only on success, so a
		// failed load retries the same page. Example: currentPage 2 with flag 102 requests page 3;
		// if it arrives, currentPage becomes 3. Flags 100 and 101 request currentPage unchanged.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance()
				.getManagerVillageGoodsList(brandPavilionids, date, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<VillageShopResponse>(context) {
					@Override
					protected void complete(VillageShopResponse result) {
						currentPage = page;
						// Only a first-page result replaces date, so later pages keep sending the
						// date from the page-0 load.
						if (currentPage == 0) {
							date = result.date;
						}

						// Flags 100 and 101 replace the list. Flag 102 appends, and a null page on
						// load-more leaves the list as it was.
						if (xListViewFlag == 100) {
							goodsList = result.goodsList;
						} else if (xListViewFlag == 101) {
							goodsList = result.goodsList;
						} else if (xListViewFlag == 102 && result.goodsList != null) {
							goodsList.addAll(result.goodsList);
						}
						adapter.setList(goodsList);
						adapter.notifyDataSetChanged();
						// A page shorter than 10 means nothing is left to load. Example: a
						// load-more that returns 7 items switches pull-load off.
						if (result.goodsList == null || result.goodsList.size() < 10) {
							xlistview.setPullLoadEnable(false);
						} else {
							xlistview.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// Unlike getVillageShop, this shows no progress dialog, so only the pull
						// gesture is stopped here.
						if (xListViewFlag == 101) {
							xlistview.stopRefresh();
						} else if (xListViewFlag == 102) {
							xlistview.stopLoadMore();
						}
					}
				});
	}

	//设置店铺信息据
	private void setShopDate(VillageShop shopDate) {
		if (null != shopDate) {
			// Status "0" shows the tv_close overlay on the header; any other value hides it, so a
			// later reload can clear it again.
			if (shopDate.status.equals("0")) {
				tv_close.setVisibility(View.VISIBLE);
			}else{
				tv_close.setVisibility(View.GONE);
			}
			// Cover and logo use different loader options; the logo gets the round goods style.
			LoaderImageView.loadimage(shopDate.frontimg, iv_image,
					SoftApplication.imageLoaderBannerOptions);
			LoaderImageView.loadimage(shopDate.logoimg,
					img_avator,
					SoftApplication.imageLoaderGoodsRoundOptions);
			tv_shopname.setText(shopDate.name);
		}

	}

	//分享商品
	private void askshareurlgood(final VillageShopGoods goods) {
		Request request = null;
		// User type 4 sends the region id as vid, and every other type sends the village vid.
		// Goods type "4" asks for share-url kind 2, type "5" for kind 17. Example query:
		// pid=12&type=1&isShare=1&vid=3.
		if (SoftApplication.softApplication.getUserInfo().type != 4) {
			if (goods.type.equals("4")) {
				request = RequestMaker
						.getInstance()
						.askShareUrl(
								2,
								1,
								"pid="
										+ goods.pid
										+ "&type="
										+ SoftApplication.softApplication.getUserInfo().type
										+ "&isShare=1" + "&vid="
										+ SoftApplication.softApplication.getMyVillage().vid);
			} else if (goods.type.equals("5")) {
				request = RequestMaker
						.getInstance()
						.askShareUrl(
								17,
								1,
								"pid="
										+ goods.pid
										+ "&type="
										+ SoftApplication.softApplication.getUserInfo().type
										+ "&isShare=1" + "&vid="
										+ SoftApplication.softApplication.getMyVillage().vid);

			}
		} else {
			if (goods.type.equals("4")) {
				request = RequestMaker
						.getInstance()
						.askShareUrl(
								2,
								1,
								"pid="
										+ goods.pid
										+ "&type="
										+ SoftApplication.softApplication.getUserInfo().type
										+ "&isShare=1" + "&vid="
										+ SoftApplication.softApplication.getMyVillage().regionid);
			} else if (goods.type.equals("5")) {
				request = RequestMaker
						.getInstance()
						.askShareUrl(
								17,
								1,
								"pid="
										+ goods.pid
										+ "&type="
										+ SoftApplication.softApplication.getUserInfo().type
										+ "&isShare=1" + "&vid="
										+ SoftApplication.softApplication.getMyVillage().regionid);

			}


		}
		getNetWorkData(request,
				new AbstractOnCompleteListener<ShareUrlResponse>(context) {
					@Override
					protected void complete(ShareUrlResponse result) {
						// The link goes into a field because the board callback runs later and
						// reads it from there.
						shareUrl = result.shareUrl;
						showSharegood(false, null, shareUrl, goods);
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	private void showSharegood(boolean silent, Object object,
							   String shareUrls, VillageShopGoods goods) {

		// Opens the board with five platforms. The choice lands in shareBoardlistener1, which
		// builds the web card from the shareUrl and goodsList1 fields.
		new ShareAction(getActivity()).setDisplayList(
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener1).open();
	}

	ShareBoardlistener shareBoardlistener1 = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// A null platform shares nothing.
			if (share_media == null) {

			} else {
				UMWeb Ushare = new UMWeb(shareUrl);
				String url;
				// Goods with an image get a styled thumbnail from the image host; others fall back
				// to a fixed default image.
				if (StringUtil.isNotNull(goodsList1.img)) {
					url = "https://cdn.example/" + goodsList1.img
							+ "?x-oss-process=style/sharestyle-android";
				} else {
					url = "http://images.example/default-share.png";
				}
				Ushare.setThumb(new UMImage(parentActivity, url));
				if (goodsList1.type.equals("4")) {
					Ushare.setTitle("超级社区[原产优品]");
				} else if (goodsList1.type.equals("5")) {
					Ushare.setTitle("[定制生活]新的姿态");
				}
				// Four platforms share one description. SINA's text adds a mention suffix, and any
				// other platform returns without sharing.
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
						|| share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ) {
					if (goodsList1.type.equals("4")) {
						Ushare.setDescription("我在超级社区发现了一个不错的商品，快来看看吧！");
					} else if (goodsList1.type.equals("5")) {
						Ushare.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！");
					}

				} else if (share_media == SHARE_MEDIA.SINA) {
					if (goodsList1.type.equals("4")) {
						Ushare.setDescription("我在超级社区发现了一个不错的商品，快来看看吧！@超级社区");
					} else if (goodsList1.type.equals("5")) {
						Ushare.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！[定制生活]新的姿态@超级社区");
					}
				} else {
					return;
				}
				new ShareAction(getActivity()).setPlatform(share_media)
						.withMedia(Ushare).setCallback(umShareListener).share();
			}
		}
	};
 
	//置顶商品
	private void setTop(VillageShopGoods goods) {
		// Pinning needs both the goods pid and the store id. If the store has not loaded, the tap
		// does nothing.
		if (null != brandPavilion && StringUtil.isNotNull(goods.pid) && StringUtil.isNotNull(brandPavilion.id)) {
			pid = Integer.valueOf(goods.pid);
			brandPavilionid = Integer.valueOf(brandPavilion.id);
			Request request = RequestMaker.getInstance().setVGoodsTop(pid, brandPavilionid, Integer.parseInt(goods.type));
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
				@Override
				protected void complete(SubBaseResponse result) {
					// After a successful pin, the list reloads from page 0 as a refresh so the
					// item's new position shows.
					currentPage = 0;
					xListViewFlag = 101;
					xlistview.setSelection(1);
					getManagerGoodsList(brandPavilionid);
				}

				@Override
				protected void closeLoading() {
				}
			});

		}
	}

	//删除商品弹框
	private void showDeleteDialog(final VillageShopGoods goodsList) {
		final AlertDialog builder = new AlertDialog.Builder(context, R.style.MyDialogStyle1).create();
		// The back key can dismiss the dialog but a touch outside cannot, so a stray tap does not
		// close the confirmation.
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The layout is set after show() because showing an AlertDialog installs its own content
		// view, which would replace a layout set earlier. The buttons below are looked up only
		// after this.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("确认删除该商品？");
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is asynchronous, so the dialog closes at once and the list
				// updates when the server answers.
				deleteGoods(goodsList);
				builder.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	private void deleteGoods(final VillageShopGoods goods) {
		if (null != brandPavilion && StringUtil.isNotNull(goods.pid) && StringUtil.isNotNull(brandPavilion.id)) {
			// The server call takes a list, but this path deletes one goods row, so the list holds
			// one entry.
			pidlist = new ArrayList<DeleteGoodsList>();
			String pid = goods.pid;
			String type = goods.type;
			DeleteGoodsList deleteGoodsList = new DeleteGoodsList();
			// pid and type are parsed as integers, so both must be numeric strings.
			deleteGoodsList.pid = Integer.valueOf(pid);
			deleteGoodsList.type = Integer.valueOf(type);
			brandPavilionid = Integer.valueOf(brandPavilion.id);
			if (StringUtil.isNotNull(pid)){
				pidlist.add(deleteGoodsList);
			}
			Request request = RequestMaker.getInstance().deleteVShopGoods(brandPavilionid, pidlist);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
				@Override
				protected void complete(SubBaseResponse result) {
					// On success the row is removed locally without a reload, so currentPage and
					// the loaded pages stay as they were.
					goodsList.remove(goods);
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void closeLoading() {
				}
			});
		}
	}


	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onclickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_image:
				// selectImg records which header image is being replaced before the picker popup
				// opens.
				selectImg = 1;
				handleUpdateHeadImg(v);
				break;
			case R.id.img_avator:
				selectImg = 2;
				handleUpdateHeadImg(v);
				break;
			case R.id.ll_addgoods:
				intent = new Intent(context,
						PresidentAddGoodsFragmentActivity.class);			
				// The target activity gets the store id, or 0 when the store has not loaded yet.
				if (null != brandPavilion && StringUtil.isNotNull(brandPavilion.id)) {
					brandPavilionid = Integer.valueOf(brandPavilion.id);
					intent.putExtra("id", brandPavilionid);
				} else {
					intent.putExtra("id", 0);
				}
				// The result comes back as ADDGOODS and reloads page 0.
				startActivityForResult(intent, ADDGOODS);
				break;
			case R.id.ll_deletegoods:
				intent = new Intent(context,
						PresidentDeleteGoodsActivity.class);
				if (null != brandPavilion && StringUtil.isNotNull(brandPavilion.id)) {
					brandPavilionid = Integer.valueOf(brandPavilion.id);
					intent.putExtra("id", brandPavilionid);
				} else {
					intent.putExtra("id", 0);
				}
				startActivityForResult(intent, DELETEGOODS);
				break;
			case R.id.iv_fenxiang:
				// Sharing the store needs the loaded record, because its id goes into the
				// share-url query.
				if (null != brandPavilion) {
					askshareurl();
				}
				break;

			default:
				break;
		}
	}


	private UMShareListener umShareListener = new UMShareListener() {


		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
			// Every platform except the one named WEIXIN_FAVORITE gets a success toast.
			if (!platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(parentActivity, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			// Errors are only logged; the user sees no message.
			if (t != null) {
				com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};


	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {


			String url;
			// Thumbnail priority: the image uploaded in this session, then the store logo, then a
			// fixed default.
			if (StringUtil.isNotNull(imgUrl)) {
				url = "https://cdn.example/" + imgUrl
						+ "?x-oss-process=style/sharestyle-android";
			} else if (StringUtil.isNotNull(brandPavilion.logoimg)) {
				url = "https://cdn.example/" + brandPavilion.logoimg
						+ "?x-oss-process=style/sharestyle-android";
			} else {
				url = "http://images.example/default-share.png";
			}

			String comName;
			// The community name is the part after the first dash of the village name. Example:
			// "A-B" gives "B", and "A-B-C" also gives "B" because only index 1 of the split is
			// kept.
			if (SoftApplication.softApplication.getMyVillage().villageName.indexOf("-") != -1) {
				comName = SoftApplication.softApplication.getMyVillage().villageName.split("-")[1];
			} else {
				comName = SoftApplication.softApplication.getMyVillage().villageName;
			}

			if (share_media == null) {

			} else {
				UMWeb Ushare = new UMWeb(shareUrl);
				Ushare.setTitle("超级社区[原产优品]");
				Ushare.setThumb(new UMImage(parentActivity, url));
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
						|| share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ) {
					// The description puts a quoted label after the community name. SINA's version
					// appends the title and a mention.
					Ushare.setDescription(comName+"\""+"社长优选"+"\"为您精心挑选了这些商品，快来看看吧！");
				} else if (share_media == SHARE_MEDIA.SINA) {
					Ushare.setDescription(comName+"\""+"社长优选"+"\"为您精心挑选了这些商品，快来看看吧！"+"超级社区[原产优品]@超级社区");
				} else {
					return;
				}
				new ShareAction(parentActivity).setPlatform(share_media)
						.withMedia(Ushare).setCallback(umShareListener).share();
			}
		}
	};


	/**
	 * 分享链接
	 */
	private void askshareurl() {
		// The store share uses url kind 12 with the store id, and sends the village vid whatever
		// the user type, unlike the goods share.
		Request request = RequestMaker
				.getInstance()
				.askShareUrl(
						12,
						1,
						"id="
								+ brandPavilion.id
								+ "&isShare=1"
								+ "&type="
								+ SoftApplication.softApplication.getUserInfo().type + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<ShareUrlResponse>(context) {
					@Override
					protected void complete(ShareUrlResponse result) {
						shareUrl = result.shareUrl;
						showShare(false, null, shareUrl);
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 调起分享面板
	 */
	private void showShare(boolean silent, String platform, String shareUrls) {
		// The chosen platform goes to shareBoardlistener, which reads shareUrl from the field set
		// just before this call.
		new ShareAction(parentActivity).setDisplayList(
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();


	}

	//头像上传
	private void handleUpdateHeadImg(View v) {
		// The popup content slides in each time it opens; every close handler clears that
		// animation.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(parentActivity,
				R.anim.activity_translate_in));
		// Shown at the bottom of the window that holds the tapped view.
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	private void initPop() {
		pop = new PopupWindow(parentActivity);
		View view = parentActivity.getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background lets the focusable popup close on outside touches and
		// the back key.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons closes the popup, the same as Cancel.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				// Camera path: the popup is dismissed first, then storage is checked and the
				// camera starts.
				doPickPhotoAction();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				// 跳到图片选择
				Intent intent = null;
				// Before KITKAT, the generic content picker filtered to images is used; later
				// versions pick directly from the external images store. Both results arrive as
				// PHOTO_PICKED_WITH_DATA.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private void doPickPhotoAction() {
		final String status = Environment.getExternalStorageState();
		// The photo file goes to external storage, so the camera only starts when that storage is
		// mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(SDcardUtil.getSDPath(), mFileName);
			// The camera starts only for a newly created file; if a file with that millisecond
			// name already exists, nothing happens.
			if (!mCurrentPhotoFile.exists()) {
				mCurrentPhotoFile.createNewFile();
				final Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				// The FileProvider authority is the package name plus ".fileprovider". The camera
				// writes the full photo to this uri instead of returning image data.
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
						mCurrentPhotoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CAMERA_WITH_DATA);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any non-OK result, including a cancelled picker, returns here, before the share SDK
		// forwarding at the end.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 相册中获取照片
				if (mIntent != null) {
					Uri uri = mIntent.getData();
					if (uri != null) {
						// The picked image is resolved to a file path and sent to cropping, which
						// returns as CAMERA_CROP_DATA.
						sendPicByUri(uri);
					}
				}
				break;
			// CropImageActivity returns the cropped file under "PATH". The image is shrunk by
			// getSmallBitmap before upload. The progress dialog opened here is closed in
			// uploadHeadImg's closeLoading, or in ossUpload when the upload fails. The upload
			// waits for its result, so it runs off the UI thread.
			case CAMERA_CROP_DATA:
				path = mIntent.getStringExtra("PATH");
				showProgressDialog("正在上传...");
				// Copied to a final local so the worker thread reads a value that later results
				// cannot change.
				final String cropPath = path;
				new Thread(new Runnable() {
					@Override
					public void run() {
						String imagepath = BitmapUtil.getSmallBitmap(cropPath);
						ossUpload("cjsq_img", "user", imagepath);
					}
				}).start();
				break;
			case CAMERA_WITH_DATA:// 拍照后裁剪照片
				// The camera result carries no path, so the file chosen in doTakePhoto is the one
				// cropped.
				String currentFilePath = mCurrentPhotoFile.getPath();
				Intent intent = new Intent(context, CropImageActivity.class);
				intent.putExtra("PATH", currentFilePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
				break;
			case ADDGOODS:
				// Returning from the add or delete screen reloads page 0 as a refresh, using the
				// store id cached when the button was tapped.
				currentPage = 0;
				xListViewFlag = 101;
				xlistview.setSelection(1);
				getManagerGoodsList(brandPavilionid);
				break;
			case DELETEGOODS:
                currentPage = 0;
                xListViewFlag = 101;
				xlistview.setSelection(1);
                getManagerGoodsList(brandPavilionid);
                break;
			default:
				break;
		}
		// Forwarded so the share SDK receives results from platform apps it launched.
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, mIntent);
	}

	private void uploadHeadImg(String objectKey, int brandPavilionid) {
		// 上传头像
		Request request = RequestMaker.getInstance().changeVillageShopImg(brandPavilionid, objectKey, selectImg);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
			@Override
			protected void complete(SubBaseResponse result) {
				if (selectImg == 1) {
					LoaderImageView.loadimage(objectKey, iv_image,
							SoftApplication.imageLoaderBannerOptions);
				} else if (selectImg == 2) {
					LoaderImageView.loadimage(objectKey,
							img_avator,
							SoftApplication.imageLoaderGoodsRoundOptions);
				}
				// Remembered so the store share thumbnail uses the new image.
				imgUrl = objectKey;
			}

			@Override
			protected void closeLoading() {
				// Closes the dialog opened in CAMERA_CROP_DATA once the server call ends.
				dismissProgressDialog();
			}

			@Override
			public void showNetworkFailure() {
				showToast(R.string.update_userimage_msg_2);

			}
		});

	}

	public void ossUpload(String firstlevel, String secondlevel, String strPath) {

		// The key is firstlevel, secondlevel, getHandW's result for the file, a 32-character UUID
		// with its dashes removed, and ".jpg". Example: cjsq_img and user give cjsq_img/user/
		// followed by that result, the hex id and .jpg.
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString().replaceAll("-", "");
		objectKey = firstlevel + "/" + secondlevel + "/"
				+ guige + uniqueId + ".jpg";
		// Uploads the local file at strPath to the "cjsq" bucket under objectKey.
		PutObjectRequest put = new PutObjectRequest(
				"cjsq", objectKey, strPath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request,
								   long currentSize, long totalSize) {
			}
		});

		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss
				.asyncPutObject(put,
						new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request,
												  PutObjectResult result) {
								Log.d("PutObject", "UploadSuccess");
								Log.d("ETag", result.getETag());
								Log.d("RequestId", result.getRequestId());
								// The server update and its view changes must run on the UI
								// thread. Without a loaded store id, no server call is made.
								parentActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (null != brandPavilion && StringUtil.isNotNull(brandPavilion.id)) {
											brandPavilionid = Integer.valueOf(brandPavilion.id);
											uploadHeadImg(objectKey, brandPavilionid);
										}
									}
								});
							}

							@Override
							public void onFailure(PutObjectRequest request,
												  ClientException clientExcepion,
												  ServiceException serviceException) {
								// 请求异常
								if (clientExcepion != null) {
									// 本地异常如网络异常等
									clientExcepion.printStackTrace();
								}
								// Dismissed here because a failed upload never reaches
								// uploadHeadImg, so its closeLoading does not run.
								parentActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissProgressDialog();
										showToast(R.string.update_userimage_msg_3);
									}
								});
							}
						});
		// waitUntilFinished blocks the calling thread until the put completes or fails. The
		// success callback still hands the server update to the UI thread through runOnUiThread,
		// and a failure closes the progress dialog on the UI thread as well.
		task.waitUntilFinished();
	}

	private void sendPicByUri(Uri uri) {
		// Asks the content resolver for the DATA column to turn a content uri into a file path.
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri,
				filePathColumn, null, null, null);
		String cantFindPicturesMsg = getResources().getString(
				R.string.cant_find_pictures);
		if (cursor != null) {
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// A missing path, or the literal text "null", shows a centred not-found toast and
			// stops.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(context, cantFindPicturesMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// 裁剪图片
			if (StringUtil.isNotNull(picturePath)) {
				Intent intent = new Intent(context,
						CropImageActivity.class);
				intent.putExtra("PATH", picturePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		} else {
			// With no cursor, the uri's own path is used as a file path, which must exist on disk.
			File file = new File(uri.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(context, cantFindPicturesMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			String picturePath = file.getAbsolutePath();

			// 裁剪图片
			if (StringUtil.isNotNull(picturePath)) {
				Intent intent = new Intent(context,
						CropImageActivity.class);
				intent.putExtra("PATH", picturePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		}
	}
}
