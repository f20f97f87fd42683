/*
 * Shows the current user's group-purchase goods for one status type as a paged list, fetching ten
 * at a time with pull-to-refresh and load-more. A row tap opens a detail screen, and the adapter's
 * per-row buttons delete, share or edit an item. Sharing first fetches a link into shareUrl and
 * remembers the item in goodsList1; the share board's click listener then reads both fields.
 * Editing records the item's page and position before the edit screen is started, so a successful
 * result can re-fetch just that page and patch one row.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.UpGroupPurchaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ManagerGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.response.ManagerGoodsListResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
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

import java.util.List;

public class EndedListFragment extends BaseFragment {

	/**
	 * Status filter sent with every list request; initView sets it to "0", and setType can replace
	 * it.
	 */
	private String type;
	private XListView xListView;
	private ManagerGoodsAdapter adapter;
	private List<GoodsList> goodsList;
	/**
	 * Item whose share was last requested; the share board listener reads its title and image.
	 */
	private GoodsList goodsList1;
	/**
	 * Server page (ten items per page) that holds the item last sent to the edit screen.
	 */
	private int clickpage;
	/**
	 * One-based position of the edited item, so listPosition - 1 is its index in goodsList.
	 */
	private int listPosition;
	private int clickgid;
	/**
	 * Link returned by askShareUrl; it becomes the target of the shared web page.
	 */
	private String shareUrl;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsmangerorder_list, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);

		// Load-more stays off until a full page of ten arrives in getManagerGoodsList.
		xListView.setPullLoadEnable(false);
		adapter = new ManagerGoodsAdapter(parentActivity);
		xListView.setAdapter(adapter);
		type = "0";
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network, the pull gesture is ended at once so the indicator does not
				// spin forever.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts from page 0, and flag 101 makes the response replace the
					// list.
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
					// Flag 102 makes getManagerGoodsList request currentPage + 1 and append the
					// result.
					xListViewFlag = 102;
					getManagerGoodsList(type);
				}
			}
		});


		getManagerGoodsList(type);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsList goods;
				int count = adapter.getCount();
				// List positions are offset by one row, so position 3 maps to adapter item 2;
				// position 0 and anything past the last item are ignored.
				if (position > 0 && position <= count) {
					goods = (GoodsList) adapter.getItem(position - 1);
					// Items with a positive forward_id open the pool detail for that id; all
					// others open the plain detail by gid.
					if (goods.forward_id > 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", goods.forward_id);
						ActivitySkipUtil.skip(context, GroupPurchasePoolDetailActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("id", goods.gid);
						bundle.putInt("fromFlag", 3);
						ActivitySkipUtil.skip(context, GroupPurchaseDetailActivity.class, bundle);
					}
				}
			}
		});


		adapter.setOnDeleteGoodsClickListener(new ManagerGoodsAdapter.OnDeleteGoodsClickListener() {
			@Override
			public void onDeleteClick(GoodsList goods) {
				showDeleteDialog(goods);
			}
		});

		adapter.setOnShareGoodsClickListener(new ManagerGoodsAdapter.OnShareGoodsClickListener() {
			@Override
			public void onShareClick(GoodsList goods) {
				goodsList1 = goods;
				askShareUrl(goodsList1);
			}
		});

		adapter.setOnUpGoodsClickListener(new ManagerGoodsAdapter.OnUpGoodsClickListener() {
			@Override
			public void onUpClick(GoodsList goods, int position) {
				clickgid = goods.gid;
				// Example: position 25 gives listPosition 26 and clickpage 25 / 10 = 2, the page
				// holding items 20 to 29; positions 0 to 9 give page 0.
				listPosition = position + 1;
				if (position >= 0 && position < 10) {
					clickpage = 0;
				} else if (position >= 10) {
					clickpage = position / 10;
				}

				Intent intent = new Intent(getActivity(), UpGroupPurchaseActivity.class);
				intent.putExtra("id", goods.gid);
				intent.putExtra("forwardId", goods.forward_id);
				intent.putExtra("fromFlag", 2);
				// Request code 555 is matched in onActivityResult to trigger the single-item
				// refresh.
				startActivityForResult(intent, 555);
			}
		});
	}

	/**
	 * 生成分享链接
	 */
	private void askShareUrl(final GoodsList goodsList) {
		// On success the link is stored and the share board opens, so shareUrl is set before any
		// platform can be chosen.
		Request request = RequestMaker.getInstance().askShareUrl(1, 1, "gid=" + goodsList.gid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(getActivity()) {
			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(goodsList, false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Opens a board listing five platforms; the chosen one is handled by shareBoardlistener, which
	 * builds the actual content.
	 */
	private void showShare(GoodsList goodsList, boolean silent, String platform, String shareUrl) {
		// 设置分享内容
		new ShareAction(getActivity())
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener)
				.open();

	}


	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			// A save to favourites is compared by enum name and gets no success toast.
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

	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// Every platform the board lists passes this check, so each choice builds the same web
			// page with goodsList1 and shareUrl.
			if (share_media != null) {
				String img;
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {

					// A non-empty item image is served through a share style; otherwise a fixed
					// default thumbnail is used.
					if (StringUtil.isNotNull(goodsList1.img)) {
						img = "https://cdn.example/" + goodsList1.img + "?x-oss-process=style/sharestyle-android";
					} else {
						img = "http://oss-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(goodsList1.title);//标题
					web.setThumb(new UMImage(getActivity(), img));  //缩略图
					web.setDescription("我在超级社区发现一个不错的拼团商品，大家一起来拼团吧！" + "@超级社区");//描述
					new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
				}
			}
		}
	};

	@Override
	protected void onclickEvent(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen that also sets the "refresh" extra reloads
		// the edited row.
		if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean refresh = bundle.getBoolean("refresh");
			if (refresh) {
				refreshkManagerGoodsList(type);
			}
		}
	}

	private void showDeleteDialog(final GoodsList goodsList) {
		final AlertDialog builder = new AlertDialog.Builder(context, R.style.MyDialogStyle1).create();
		// Touches outside are ignored, but the back key can still dismiss the dialog.
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The custom layout is set on the window after show(), and the findViewById calls below
		// look up views in that layout.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("是否确认删除拼团商品？");
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent before dismissing; the list changes only when the
				// server reports success.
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

	private void deleteGoods(final GoodsList goods) {
		Request request = RequestMaker.getInstance().deleteGoods(goods.gid + "");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {
			@Override
			protected void complete(SubBaseResponse result) {
				// Removes the item by object identity and redraws; no reload from the server is
				// needed.
				goodsList.remove(goods);
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
			}
		});
	}


	public void setType(String type) {
		this.type = type;
	}

	private void refreshkManagerGoodsList(String type) {
		Request request;
		// Fetches only the page recorded in onUpClick rather than reloading the whole list.
		request = RequestMaker.getInstance().getManagerGoodsList(SoftApplication.softApplication.getUserInfo().uid, "2", type, 10, clickpage);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGoodsListResponse>(getActivity()) {
			@Override
			protected void complete(ManagerGoodsListResponse result) {
				List<GoodsList> responseList = result.goodsList;
				boolean deleteB = true;
				// If the edited gid is on that page, its row is replaced at listPosition - 1; if
				// it is absent or the page is empty, the row is removed, because the item no
				// longer matches this status type.
				if (responseList != null && responseList.size() > 0) {
					for (int i = 0; i < responseList.size(); i++) {
						if (responseList.get(i).gid == clickgid) {
							deleteB = false;
							goodsList.set(listPosition - 1, responseList.get(i));
						}
					}
					if (deleteB) {
						goodsList.remove(listPosition - 1);
					}
				} else {
					goodsList.remove(listPosition - 1);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	public void getManagerGoodsList(String type) {
		Request request;
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		request = RequestMaker.getInstance().getManagerGoodsList(SoftApplication.softApplication.getUserInfo().uid, "2", type, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGoodsListResponse>(getActivity()) {
			@Override
			protected void complete(ManagerGoodsListResponse result) {
				// currentPage advances only on success, so a failed load-more retries the same
				// page next time.
				currentPage = page;
				// Flags 100 and 101 replace the list with the response, while 102 appends it to
				// the rows already shown.
				if (xListViewFlag == 100) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 101) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 102) {
					goodsList.addAll(result.goodsList);
				}

				adapter.setList(goodsList);
				adapter.notifyDataSetChanged();
				// A short page ends paging: seven items, for example, turn load-more off, while
				// exactly ten keep it on.
				if (result.goodsList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops whichever indicator the request started, on success or failure alike.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

}
