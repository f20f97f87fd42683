/*
 * Shows a merchant's group-purchase goods in a paged pull-to-refresh list, under a header with
 * three advertising slots and a button that opens or closes them. getManagerGoodsList is the
 * single loader: the shared xListViewFlag (100 full reload, 101 pull refresh, 102 load more)
 * together with currentPage decides which page is asked for and whether the reply replaces or
 * extends the list. Each reply refreshes iskq, goodsList and advertisingList, repaints the header
 * through setHorizontalDate and hands the goods to the adapter. Row actions reach the server
 * through the adapter's callbacks. Pinning, a successful slot choice and toggling the slots all
 * end in a page-0 reload, while a delete only removes the row locally.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.AdvertisingList;
import com.brameria.intelligentCommunity.nearby.activity.ChooseAdvertisingGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ManagerGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.ManagerGoodsListResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class GroupingListFragment extends BaseFragment {

	private XListView xListView;
	private ManagerGoodsAdapter adapter;
	private List<GoodsList> goodsList;
	/**
	 * Slot on/off state from the last replacing load; 1 makes the toggle read as a close button
	 * and any other value as an open button.
	 */
	private int iskq;
	protected List<GroupPurchasePool> groupbuyList;

	/**
	 * List filter sent with every goods request; initView sets it to "0", so a value given to
	 * setType before then is replaced.
	 */
	private String type;
	private LinearLayout ll_goods1, ll_goods2, ll_goods3;// 纵向三条
	private LinearLayout ll_neirong1, ll_neirong2, ll_neirong3;// 三个横向的不同内容
	private ImageView nv_image1, nv_image2, nv_image3;// 三个横向的不同内容里面的图片
	private TextView tv_title1, tv_xianjia1, tv_chajijian1;// 三个横向的不同内容里面的文字
	private TextView tv_title2, tv_xianjia2, tv_chajijian2;// 三个横向的不同内容里面的文字
	private TextView tv_title3, tv_xianjia3, tv_chajijian3;// 三个横向的不同内容里面的文字
	private TextView tv_open;// 下面的开启关闭效果
	private TextView tv_tip;// 下面的开启关闭效果
	private List<AdvertisingList> advertisingList;
	/**
	 * Set to true once the matching slot has been filled from advertisingList, and passed to the
	 * chooser as "ishave"; setHorizontalDate never sets these back to false.
	 */
	private boolean ishaveone = false;
	private boolean ishavetwo = false;
	private boolean ishavethree = false;
	private TextView endone, endtwo, endthree;// 显示已经结算过的了
	/**
	 * Written by askShareUrl before the share board opens, then read by the board callback when it
	 * builds the shared web page.
	 */
	private String shareUrl;
	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsmangerorder_list, null);
		return view;
	}

	@Override
	protected void initView(View view) {

		// Builds the list and its header, sizes the slot images, installs every listener and
		// starts the first load with xListViewFlag as it stands.
		xListView = (XListView) view.findViewById(R.id.xlistview);
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.headview_goodsmanage, null);
		xListView.addHeaderView(inflate);
		ll_goods1 = (LinearLayout) inflate.findViewById(R.id.ll_goods1);
		ll_goods2 = (LinearLayout) inflate.findViewById(R.id.ll_goods2);
		ll_goods3 = (LinearLayout) inflate.findViewById(R.id.ll_goods3);
		ll_neirong1 = (LinearLayout) inflate.findViewById(R.id.ll_neirong1);
		ll_neirong2 = (LinearLayout) inflate.findViewById(R.id.ll_neirong2);
		ll_neirong3 = (LinearLayout) inflate.findViewById(R.id.ll_neirong3);
		ll_goods1.setOnClickListener(this);
		ll_goods2.setOnClickListener(this);
		ll_goods3.setOnClickListener(this);
		nv_image1 = (ImageView) inflate.findViewById(R.id.nv_image1);
		tv_title1 = (TextView) inflate.findViewById(R.id.tv_title1);
		tv_xianjia1 = (TextView) inflate.findViewById(R.id.tv_xianjia1);
		tv_chajijian1 = (TextView) inflate.findViewById(R.id.tv_chajijian1);
		nv_image2 = (ImageView) inflate.findViewById(R.id.nv_image2);
		tv_title2 = (TextView) inflate.findViewById(R.id.tv_title2);
		tv_xianjia2 = (TextView) inflate.findViewById(R.id.tv_xianjia2);
		tv_chajijian2 = (TextView) inflate.findViewById(R.id.tv_chajijian2);
		nv_image3 = (ImageView) inflate.findViewById(R.id.nv_image3);
		tv_title3 = (TextView) inflate.findViewById(R.id.tv_title3);
		tv_xianjia3 = (TextView) inflate.findViewById(R.id.tv_xianjia3);
		tv_chajijian3 = (TextView) inflate.findViewById(R.id.tv_chajijian3);

		endone = (TextView) inflate.findViewById(R.id.endone);
		endtwo = (TextView) inflate.findViewById(R.id.endtwo);
		endthree = (TextView) inflate.findViewById(R.id.endthree);
		// 图片的size
		int screenWidth = DensityUtil.getWidth(context);
		// Each slot image is a square of one third of the screen width after 40dp of padding; for
		// example, a 1080px screen where 40dp is 120px gives (1080 − 120) / 3 = 320px per side.
		float diff_padding_all = screenWidth - DensityUtil.dip2px(context, 40);
		float img_logo_height = diff_padding_all * (1 / 3.0f);
		FrameLayout.LayoutParams nv_image1_layoutParams = (FrameLayout.LayoutParams) nv_image1.getLayoutParams();
		FrameLayout.LayoutParams nv_image2_layoutParams = (FrameLayout.LayoutParams) nv_image2.getLayoutParams();
		FrameLayout.LayoutParams nv_image3_layoutParams = (FrameLayout.LayoutParams) nv_image3.getLayoutParams();
		FrameLayout.LayoutParams endone_layoutParams = (FrameLayout.LayoutParams) endone.getLayoutParams();
		FrameLayout.LayoutParams endtwo_layoutParams = (FrameLayout.LayoutParams) endtwo.getLayoutParams();
		FrameLayout.LayoutParams endthree_layoutParams = (FrameLayout.LayoutParams) endthree.getLayoutParams();
		nv_image1_layoutParams.width = (int) img_logo_height;
		nv_image1_layoutParams.height = (int) img_logo_height;
		nv_image2_layoutParams.width = (int) img_logo_height;
		nv_image2_layoutParams.height = (int) img_logo_height;
		nv_image3_layoutParams.width = (int) img_logo_height;
		nv_image3_layoutParams.height = (int) img_logo_height;

		// The "ended" overlays use the same square size so that each one covers its slot image
		// exactly.
		endone_layoutParams.width = (int) img_logo_height;
		endone_layoutParams.height = (int) img_logo_height;
		endtwo_layoutParams.width = (int) img_logo_height;
		endtwo_layoutParams.height = (int) img_logo_height;
		endthree_layoutParams.width = (int) img_logo_height;
		endthree_layoutParams.height = (int) img_logo_height;
		
		tv_open = (TextView) inflate.findViewById(R.id.tv_open);
		tv_open.setOnClickListener(this);
		tv_tip = (TextView) inflate.findViewById(R.id.tv_tip);

		// Load more stays off until a page comes back with a full 10 items.
		xListView.setPullLoadEnable(false);
		adapter = new ManagerGoodsAdapter(parentActivity);
		xListView.setAdapter(adapter);
		// The first request is made with this default filter.
		type = "0";
		// 设置下拉刷新上拉加载监听器
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the spinner is stopped at once, so no request runs.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0, and flag 101 makes the reply replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					getManagerGoodsList(type);
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left alone here; getManagerGoodsList asks for currentPage + 1
					// while the flag is 102.
					xListViewFlag = 102;
					getManagerGoodsList(type);
				}
			}
		});
		getManagerGoodsList(type);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = adapter.getCount();
				// Positions 0 and 1 are treated as header rows, so list position p maps to adapter
				// index p − 2; with 10 goods, positions 2 to 11 are rows 0 to 9, and anything
				// above size + 1 lies past the last row.
				if (position <= 1) {
					return;
				}
				if (position > size + 1) {
					return;
				}
				GoodsList origin = (GoodsList) adapter.getItem(position - 2);
				// A positive forward_id opens the pool detail for that id; otherwise the purchase
				// detail opens for gid with fromFlag 3.
				if (origin.forward_id > 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("id", origin.forward_id);
					ActivitySkipUtil.skip(context, GroupPurchasePoolDetailActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("id", origin.gid);
					bundle.putInt("fromFlag", 3);
					ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class, bundle);
				}
			}
		});

		adapter.setOnMakeTopClickListener(new ManagerGoodsAdapter.OnMakeTopClickListener() {

			@Override
			public void onTopClick(GoodsList goodsList) {
				setTop(goodsList.gid + "");
			}
		});

		adapter.setOnDeleteGoodsClickListener(new ManagerGoodsAdapter.OnDeleteGoodsClickListener() {

			@Override
			public void onDeleteClick(GoodsList goodsList) {
				showDeleteDialog(goodsList);
			}
		});

		adapter.setOnShareGoodsClickListener(new ManagerGoodsAdapter.OnShareGoodsClickListener() {

			@Override
			public void onShareClick(GoodsList goodsList) {
				// The row is kept in goodsList1 before the request because the share board
				// callback reads it from there rather than from a parameter.
				GroupingListFragment.this.goodsList1 = goodsList;
				askShareUrl(goodsList1);
			}
		});
	}

	/**
	 * Asks the server for a share link for the row's gid; only after the reply is stored in
	 * shareUrl does the share board open, so the callback always finds a link from the latest
	 * reply.
	 */
	private void askShareUrl(final GoodsList mGoodsList) {
		Request request = RequestMaker.getInstance().askShareUrl(1, 1, "gid=" + mGoodsList.gid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(getActivity()) {
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(mGoodsList, false, null,shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * Opens a share board limited to five platforms; the actual share happens later in
	 * shareBoardlistener.
	 */
	private void showShare(GoodsList goodsList, boolean silent, String platform, String shareUrl) {
		new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}
	private GoodsList goodsList1;
	/**
	 * Reports share outcomes: a success toast for every platform except WEIXIN_FAVORITE, and
	 * errors go only to the log.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			if (!platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Runs when a platform is picked on the board and builds a web share from goodsList1 and
	 * shareUrl.
	 */
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media == null) {
				return;
			}
			// Only the five platforms offered on the board lead to a share; any other value does
			// nothing.
			if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {
				String imgUrl = "";
				// A goods image becomes a CDN path with a share style suffix; when
				// StringUtil.isNotNull rejects it, a fixed default picture is used as the
				// thumbnail.
				if (StringUtil.isNotNull(goodsList1.img)) {
					imgUrl = "https://cdn.shop.example/" + goodsList1.img + "?x-oss-process=style/sharestyle-android";
				} else {
					imgUrl = "http://static.shop.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
				}

				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(goodsList1.title);
				web.setThumb(new UMImage(getActivity(), imgUrl));
				web.setDescription("我在超级社区发现一个不错的拼团商品，大家一起来拼团吧！\n\n@超级社区");
				new ShareAction(getActivity()).setPlatform(share_media)
						.withMedia(web)
						.setCallback(umShareListener)
						.share();
					}
		}
	};

	/**
	 * Asks for confirmation before deleting a row; only the sure button calls deleteGoods, and a
	 * back press or cancel just closes the dialog.
	 */
	private void showDeleteDialog(final GoodsList goodsList) {
		final AlertDialog builder = new AlertDialog.Builder(context, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The content view is set after show() because the dialog window is used here only after
		// it has been shown.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("拼团正在进行中，删除后拼团结束，是否确认删除拼团商品？");
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	/**
	 * Deletes the goods on the server and, on success, removes that same object from goodsList and
	 * redraws, without asking for the list again.
	 */
	private void deleteGoods(final GoodsList goods) {
		Request request = RequestMaker.getInstance().deleteGoods(goods.gid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void complete(SubBaseResponse result) {
				goodsList.remove(goods);
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Pins a goods item to the top; on success it scrolls to position 1 and reloads page 0 as a
	 * refresh (flag 101), so the pinned item shows first.
	 */
	private void setTop(String gid) {
		Request request = RequestMaker.getInstance().setTop(gid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void complete(SubBaseResponse result) {
				currentPage = 0;
				xListViewFlag = 101;
				xListView.setSelection(1);
				getManagerGoodsList(type);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	@Override
	protected void onclickEvent(View v) {
		// Slot clicks open the goods chooser with the slot number, whether it is filled, the
		// on/off state and the current slots; request code 4444 ties the result back to
		// onActivityResult.
		switch (v.getId()) {
		case R.id.ll_goods1:
			Intent intent1 = new Intent(getActivity(), ChooseAdvertisingGoodsActivity.class);
			intent1.putExtra("position", "1");
			intent1.putExtra("ishave", ishaveone);
			intent1.putExtra("iskq", iskq);
			intent1.putExtra("advertisingList", (Serializable) advertisingList);
			startActivityForResult(intent1, 4444);
			break;
		case R.id.ll_goods2:
			Intent intent2 = new Intent(getActivity(), ChooseAdvertisingGoodsActivity.class);
			intent2.putExtra("position", "2");
			intent2.putExtra("ishave", ishavetwo);
			intent2.putExtra("iskq", iskq);
			intent2.putExtra("advertisingList", (Serializable) advertisingList);
			startActivityForResult(intent2, 4444);
			break;
		case R.id.ll_goods3:
			Intent intent3 = new Intent(getActivity(), ChooseAdvertisingGoodsActivity.class);
			intent3.putExtra("position", "3");
			intent3.putExtra("ishave", ishavethree);
			intent3.putExtra("iskq", iskq);
			intent3.putExtra("advertisingList", (Serializable) advertisingList);
			startActivityForResult(intent3, 4444);
			break;
		case R.id.tv_open:
			// When the slots are open the button closes them without any checks; opening needs
			// exactly three slots whose entries are all distinct.
			if (iskq == 1) {
				openOrclose(0);
			} else {
				// A null slot list makes the click do nothing; a list of any size but 3 returns
				// quietly.
				if (advertisingList != null) {
					if (advertisingList.size() != 3) {
						return;
					}
					// hasSame returns true when the entries are all distinct, so true allows the
					// opening and false shows the repeat warning.
					boolean hasSame = hasSame(advertisingList);
					// 如果是true，表示没有相同的
					if (hasSame) {
						openOrclose(1);
					} else {
						showRepeatDialog();
					}

				}
			}
			break;
		}
	}

	/**
	 * Warns that the slots hold a repeated item; it has only one button, and closing it changes
	 * nothing.
	 */
	private void showRepeatDialog() {
		final AlertDialog builder = new AlertDialog.Builder(context, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.repeat_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("广告位请勿提交重复商品！");
		Button sure = (Button) builder.findViewById(R.id.sure);
		sure.setText("我知道了");
		sure.setOnClickListener(new View.OnClickListener() {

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

	// 判断集合中的元素是否全都不同
	private static boolean hasSame(List<? extends Object> list) {
		// Distinctness is judged by the elements' equals and hashCode: three entries that collapse
		// to two in the set give false, and a null list also gives false.
		if (list != null) {
			HashSet<Object> set = new HashSet<Object>(list);
			if (set.size() == list.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the new slot state (0 close, 1 open) for the current user, with a progress dialog
	 * whose text matches the action.
	 */
	private void openOrclose(int type) {
		if (type == 0) {
			showProgressDialog("正在关闭···");
		} else {
			showProgressDialog("正在开启···");
		}
		Request request = RequestMaker.getInstance().openOrclose(SoftApplication.softApplication.getUserInfo().uid, type);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {

			@Override
			protected void complete(SubBaseResponse result) {
				// The parameter type here means open or close, so the list reload uses the field
				// through GroupingListFragment.this. It starts again from page 0.
				currentPage = 0;
				// Flag 100 makes the reply replace the list and the slot data, so the button and
				// header show the new state.
				xListViewFlag = 100;
				getManagerGoodsList(GroupingListFragment.this.type);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Loads one page of 10 goods for the current user and applies it as xListViewFlag says;
	 * currentPage only changes once the reply arrives.
	 */
	public void getManagerGoodsList(String type) {
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getManagerGoodsList(SoftApplication.softApplication.getUserInfo().uid, "1", type, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGoodsListResponse>(getActivity()) {

			@Override
			protected void complete(ManagerGoodsListResponse result) {
				currentPage = page;
				// Flags 100 and 101 both replace iskq, the goods and the slots; 102 only appends
				// the goods and keeps the slot data from earlier.
				if (xListViewFlag == 100) {
					iskq = result.iskq;
					goodsList = result.goodsList;
					advertisingList = result.advertisingList;
				} else if (xListViewFlag == 101) {
					iskq = result.iskq;
					goodsList = result.goodsList;
					advertisingList = result.advertisingList;
				} else if (xListViewFlag == 102) {
					goodsList.addAll(result.goodsList);
				}

				// The header is repainted on every reply, including load more, from whatever
				// advertisingList holds at that point.
				setHorizontalDate();
				adapter.setList(goodsList);
				adapter.notifyDataSetChanged();
				// A short page means the end: for example, 7 items back turns load more off, while
				// exactly 10 keeps it on.
				if (result.goodsList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				// Only refresh and load more have a spinner to stop; a flag 100 reload shows none.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	/**
	 * Paints the header from advertisingList: the button state first, then each entry into the
	 * slot named by its position field.
	 */
	private void setHorizontalDate() {
		if (advertisingList != null) {
			if (advertisingList.size() > 0) {
				// 根据不同的数据添加不同的数值
				int size = advertisingList.size();
				// With three or more entries the button can be clicked, and its look follows iskq;
				// with fewer it is disabled, reads as open and shows the tip.
				if (size >= 3) {
					if (iskq == 1) {
						tv_open.setBackgroundResource(R.drawable.edittext_biankuang_bg);
						tv_open.setClickable(true);
						tv_open.setTextColor(getResources().getColor(R.color.text_color1));
						tv_open.setText("关闭广告位");
						tv_tip.setVisibility(View.GONE);
					} else {
						tv_open.setClickable(true);
						tv_open.setBackgroundResource(R.drawable.common_red_btn);
						tv_open.setTextColor(getResources().getColor(R.color.white));
						tv_open.setText("开启广告位");
						tv_tip.setVisibility(View.GONE);
					}
				} else {
					tv_open.setBackgroundResource(R.drawable.edittext_biankuang_bg);
					tv_open.setClickable(false);
					tv_open.setText("开启广告位");
					tv_open.setTextColor(getResources().getColor(R.color.text_color2));
					tv_tip.setVisibility(View.VISIBLE);
				}

				// Entries with a position other than 1, 2 or 3 are skipped, and a slot with no
				// entry keeps whatever it showed before.
				for (int i = 0; i < size; i++) {
					AdvertisingList advertisingList1 = advertisingList.get(i);
					int position = advertisingList1.position;
					if (position == 1) {
						ll_neirong1.setVisibility(View.VISIBLE);
						LoaderImageView.loadimage(advertisingList1.img, nv_image1, SoftApplication.imageLoaderOptions);
						tv_title1.setText(advertisingList1.title == null ? "" : advertisingList1.title);
						tv_xianjia1.setText("拼团价：¥" + advertisingList1.newprice);
						// A positive differenceCount shows how many units are still missing, for
						// example 3 with units "件" gives "差3件"; zero or less shows the slot as
						// full.
						if (advertisingList1.differenceCount > 0) {
							tv_chajijian1.setText("差" + advertisingList1.differenceCount + advertisingList1.units);
						} else {
							tv_chajijian1.setText("已满件");
						}
						// An isjs of "0" hides the ended overlay and any other value shows it;
						// when StringUtil.isNotNull rejects isjs the overlay keeps its previous
						// visibility.
						if (StringUtil.isNotNull(advertisingList1.isjs)) {
							if (advertisingList1.isjs.equals("0")) {
								endone.setVisibility(View.GONE);
							} else {
								endone.setVisibility(View.VISIBLE);
							}
						}
						ishaveone = true;
					} else if (position == 2) {
						ll_neirong2.setVisibility(View.VISIBLE);
						LoaderImageView.loadimage(advertisingList1.img, nv_image2, SoftApplication.imageLoaderOptions);
						tv_title2.setText(advertisingList1.title == null ? "" : advertisingList1.title);
						tv_xianjia2.setText("拼团价：¥" + advertisingList1.newprice);
						if (advertisingList1.differenceCount > 0) {
							tv_chajijian2.setText("差" + advertisingList1.differenceCount + advertisingList1.units);
						} else {
							tv_chajijian2.setText("已满件");
						}
						ishavetwo = true;
						if (StringUtil.isNotNull(advertisingList1.isjs)) {
							if (advertisingList1.isjs.equals("0")) {
								endtwo.setVisibility(View.GONE);
							} else {
								endtwo.setVisibility(View.VISIBLE);
							}
						}
					} else if (position == 3) {
						ll_neirong3.setVisibility(View.VISIBLE);
						LoaderImageView.loadimage(advertisingList1.img, nv_image3, SoftApplication.imageLoaderOptions);
						tv_title3.setText(advertisingList1.title == null ? "" : advertisingList1.title);
						tv_xianjia3.setText("拼团价：¥" + advertisingList1.newprice);
						if (advertisingList1.differenceCount > 0) {
							tv_chajijian3.setText("差" + advertisingList1.differenceCount + advertisingList1.units);
						} else {
							tv_chajijian3.setText("已满件");
						}
						ishavethree = true;
						if (StringUtil.isNotNull(advertisingList1.isjs)) {
							if (advertisingList1.isjs.equals("0")) {
								endthree.setVisibility(View.GONE);
							} else {
								endthree.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			} else {
				tv_open.setBackgroundResource(R.drawable.edittext_biankuang_bg);
				tv_open.setClickable(false);
				tv_open.setText("开启广告位");
				tv_open.setTextColor(getResources().getColor(R.color.text_color2));
				tv_tip.setVisibility(View.VISIBLE);
			}
		} else {
			tv_open.setBackgroundResource(R.drawable.edittext_biankuang_bg);
			tv_open.setClickable(false);
			tv_open.setText("开启广告位");
			tv_open.setTextColor(getResources().getColor(R.color.text_color2));
			tv_tip.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful chooser result changes the slots on the server side, so the whole list and
		// header are reloaded from page 0 with flag 100; a cancelled chooser changes nothing.
		if (requestCode == 4444) {
			if (resultCode == Activity.RESULT_OK) {
				currentPage = 0;
				xListViewFlag = 100;
				getManagerGoodsList(type);
			}
		}
	}
}
