/*
 * Lets the user pick one goods item for an advertising slot and submit it to the server. The
 * extras read before the views are built give the slot position, ishave, iskq and the slot's
 * existing advertising entries. A paged goods list loads on start, on pull-to-refresh and on
 * load-more, and the inner adapter shows it. Tapping a row stores its gid in choosegid, which both
 * enables the finish button and drives the adapter's radio icon. The finish button then saves or
 * replaces the goods through a network request, and on success the activity returns RESULT_OK and
 * closes.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.response.ManagerGoodsListResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择广告位商品
 */
public class ChooseAdvertisingGoodsActivity extends BaseActivity {
	private List<GoodsList> list;
	private XListView xlistview;
	private ImageView iv_none;
	private TextView tv_title, tv_wancheng;
	/**
	 * Sent unchanged as the slot argument of both the save and replace requests.
	 */
	private String position;    //位置
	private boolean ishave;
	private int iskq;
	private ChooseGoodsAdapter adapter;
	/**
	 * Holds the existing entries' gids as strings, for the duplicate check in onClickEvent; it
	 * stays null when advertisingList is null or empty.
	 */
	private ArrayList<String> idstring;
	/**
	 * Stays 0 until a row is tapped, and the finish button stays disabled while it is 0 or
	 * negative.
	 */
	private int choosegid; //当前选中商品gid

	private List<AdvertisingList> advertisingList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choose_adgoods);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Expects the launching intent to carry position, ishave, iskq and advertisingList as
		// extras.
		Bundle bundle = getIntent().getExtras();
		position = bundle.getString("position");
		ishave = bundle.getBoolean("ishave");
		iskq = bundle.getInt("iskq");
		advertisingList = (List<AdvertisingList>) bundle.getSerializable("advertisingList");
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("拼团列表");
		tv_wancheng.setOnClickListener(this);
		tv_wancheng.setText("完成");
		tv_wancheng.setTextColor(getResources().getColor(R.color.text_color2));
		// This must come after setOnClickListener, because registering a listener makes a view
		// clickable again; the button stays disabled until a row with a positive gid is picked.
		tv_wancheng.setClickable(false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		// Load-more stays off until a page comes back with at least 10 items.
		xlistview.setPullLoadEnable(false);

		adapter = new ChooseGoodsAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Refresh goes back to the first page, and flag 101 makes complete() replace
					// the list rather than append to it.
					currentPage = 0;
					xListViewFlag = 101;
					getGoodsList();
				}

			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					// Flag 102 requests currentPage + 1, but currentPage only advances when that
					// page arrives, so a failed load-more retries the same page.
					xListViewFlag = 102;
					getGoodsList();
				}

			}
		});
		// The first load uses the current xListViewFlag; under flag 100, complete() replaces the
		// list just as a refresh does.
		getGoodsList();
	}

	private void getGoodsList() {
		// For example, with currentPage 2, load-more asks for page 3, while the first load and
		// refresh ask for currentPage itself.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The page size of 10 is the same number that the end-of-data check in complete() compares
		// against.
		Request request = RequestMaker.getInstance().getGoodsList(SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerGoodsListResponse>(this) {

			@Override
			protected void complete(ManagerGoodsListResponse result) {
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					// Appending relies on an earlier response having already set list.
					list.addAll(result.list);
					// The page number is committed only here, after the page has arrived.
					currentPage = page;
				}
				if (null != list && list.size() > 0) {
					iv_none.setVisibility(View.GONE);
					xlistview.setVisibility(View.VISIBLE);
				} else {
					iv_none.setVisibility(View.VISIBLE);
					xlistview.setVisibility(View.GONE);
				}

				adapter.setList(list);
				adapter.notifyDataSetChanged();

				// A full page of 10 means more may follow, so load-more is turned on; a page of 7
				// is treated as the last one.
				if (result.list.size() < 10)
					xlistview.setPullLoadEnable(false);
				else
					xlistview.setPullLoadEnable(true);
			}

			@Override
			protected void closeLoading() {
				// Stops only the animation of the gesture that started this request; the first
				// load has nothing to stop.
				if (xListViewFlag == 101)
					xlistview.stopRefresh();
				else if (xListViewFlag == 102)
					xlistview.stopLoadMore();

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		if (advertisingList != null && advertisingList.size() > 0) {
			idstring = new ArrayList<String>();
			for (int i = 0; i < advertisingList.size(); i++) {
				AdvertisingList advertisingList1 = advertisingList.get(i);
				idstring.add(advertisingList1.gid + "");
			}
		}
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// XListView puts a header at position 0, so a row's item index is position - 1;
				// with 5 items, positions 1 to 5 map to indexes 0 to 4, and taps outside that
				// range are ignored.
				if (position > 0 && position < count + 1) {
					GoodsList goodsList = (GoodsList) adapter.getItem(position - 1);
					choosegid = goodsList.gid;
					if (choosegid > 0) {
						tv_wancheng.setTextColor(getResources().getColor(R.color.common_red_color_pressed));
						tv_wancheng.setClickable(true);
					} else {
						tv_wancheng.setTextColor(getResources().getColor(R.color.text_color2));
						tv_wancheng.setClickable(false);
					}
					// Redraws every row so the radio icon moves to the newly chosen gid.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.iv_header_back:
				finish();
				break;
			case R.id.tv_wancheng:
				// An empty slot (ishave false) is saved; a filled slot with iskq 0 is replaced
				// without a check; otherwise the replace runs only when choosegid is not among the
				// existing entries' gids.
				if (!ishave) {
					saveGoods();
				} else {
					if (iskq == 0) {
						replaceGoods();
					} else {
						if (!idstring.contains(choosegid + "")) {
							replaceGoods();
						} else {     //有重复
							showRepeatDialog();
						}
					}
				}
				break;
		}
	}

	private void showRepeatDialog() {
		// The custom layout is put in after show(), and the findViewById calls below look up views
		// in that layout.
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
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
			public void onClick(View arg0) {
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

	private void replaceGoods() {
		// Sends the user's uid, the chosen gid and the slot position; on success the caller gets
		// RESULT_OK.
		Request request = RequestMaker.getInstance().replaceGoods(SoftApplication.softApplication.getUserInfo().uid, choosegid, position);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	private void saveGoods() {
		// Same request shape and result as replaceGoods, used when the slot has no goods yet.
		Request request = RequestMaker.getInstance().saveGoods(SoftApplication.softApplication.getUserInfo().uid, choosegid, position);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	/**
	 * 拼团列表
	 */
	private class ChooseGoodsAdapter extends ArrayListAdapter<GoodsList> {

		private ChooseGoodsAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_choosegoods_adv, null);
				holder = new ViewHolder();
				holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_pintuan = (TextView) convertView.findViewById(R.id.tv_pintuan);
				holder.tv_chengben = (TextView) convertView.findViewById(R.id.tv_chengben);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GoodsList goodsList = mList.get(position);
			LoaderImageView.loadimage(goodsList.img, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions);

			holder.tv_name.setText(goodsList.title);
			holder.tv_pintuan.setText("拼团价：\u00a5" + goodsList.newprice);
			// The selection is worked out from the outer choosegid on every redraw; both branches
			// set an icon so that a recycled row never keeps a stale selected state.
			if (goodsList.gid == choosegid) {
				holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_selected));
			} else {
				holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_normal));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView nv_icon, iv_select;
			TextView tv_name, tv_pintuan, tv_chengben;
		}
	}
}
