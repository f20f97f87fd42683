/*
 * Builds the square screen: a fixed four-cell head grid of built-in entries and a foot grid filled
 * from a square-list request for the application's current village. initView reads two links from
 * the stored URL items, sets up both grids and their click routes, and then calls getSqureList.
 * The request callback stores the response list in the shared list field and installs an adapter
 * chosen by the response's isgd flag. The foot grid's click listener reads that same list, so any
 * padding that complete adds to it changes which positions open which screen.
 */
package com.brameria.intelligentCommunity.square.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterListActivity;
import com.brameria.intelligentCommunity.nearby.activity.AdvertisementActivity;
import com.brameria.intelligentCommunity.nearby.activity.CommunityAffairActivity;
import com.brameria.intelligentCommunity.nearby.activity.WelfareActivity;
import com.brameria.intelligentCommunity.square.activity.BottledWaterActivity;
import com.brameria.intelligentCommunity.square.activity.MoreServiceActivity;
import com.brameria.intelligentCommunity.square.adapter.IconBean;
import com.brameria.intelligentCommunity.square.adapter.MoreAdapter;
import com.brameria.intelligentCommunity.square.adapter.SquareAdapter;
import com.brameria.intelligentCommunity.square.adapter.SquareListAdapter;
import com.brameria.intelligentCommunity.square.adapter.SquaredateAdapter;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场
 * 
 */
public class SquareFragment extends BaseFragment {
	private XListView xlistview;
	private SquareAdapter adapter;
	private GridView gv_head;
	private GridView gv_foot;

	private TextView text;
	private LinearLayout ll_ershou;
	private LinearLayout ll_taobao;
	private LinearLayout ll_linlibang;
	private SquareListAdapter adapter_list;
	private SquaredateAdapter adapter1;
	private MoreAdapter moreadapter;
	/**
	 * Set only by complete from the response and read by the foot grid's click listener; when isgd
	 * is "2" it also holds the blank padding beans.
	 */
	public List<SquareBean> list;
	public String isgd;

	/** 图标资源 */
	private int[] icon = { R.drawable.ic_gcsqxt, R.drawable.shequzhengwu,
			R.drawable.suishougongyi, R.drawable.ic_gcactivity };

	/** 图标名称 */
	private String[] iconName = { "社区学堂", "社区政务", "快乐公益", "快乐活动" };
	private List<IconBean> data_list;
	private List<IconBean> list_below;
	/**
	 * Link handed to the third head-grid cell; initView fills it from the URL item whose itemCode
	 * is "7".
	 */
	private String gongyi;

	/**
	 * Filled from the URL item whose itemCode is "5"; the first head cell appends a page path to
	 * it.
	 */
	private String xuetang;


	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, container, false);

		return view;
	}

	@Override
	protected void initView(View container) {
		SharedPreUtil.initSharedPreference(context);

		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// Scans every stored item, and a later item with a repeated code overwrites the earlier
		// value; itemCode must not be null, since equals is called on it.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item = urlItem.get(i);
			if (item.itemCode.equals("7")) {
				UrlItem value = urlItem.get(i);
				gongyi = value.itemValue;
			} else if (item.itemCode.equals("5")) {
				UrlItem value = urlItem.get(i);
				xuetang = value.itemValue;
			}
		}
		// A missing link triggers a refetch through the application and takes the address it
		// returns.
		if (!StringUtil.isNotNull(gongyi)) {
			gongyi = SoftApplication.softApplication.getUrl();
		}
		if (!StringUtil.isNotNull(xuetang)) {
			xuetang = SoftApplication.softApplication.getUrl();
		}

		CommonTitleBar titleBar = (CommonTitleBar) container.findViewById(R.id.titleBar);
		titleBar.setTitle("广场");
		titleBar.setBackVisible(false);
		gv_head = (GridView) container.findViewById(R.id.gv_head);
		gv_foot = (GridView) container.findViewById(R.id.gv_foot);

		data_list = new ArrayList<IconBean>();
		// icon and iconName are paired by index, so iconName needs at least as many entries as
		// icon; each bean's index here becomes its grid position, which the head switch relies on.
		for (int i = 0; i < icon.length; i++) {
			IconBean bean = new IconBean();
			if (i < icon.length) {
				bean.setImageid(icon[i]);// 设置图片
				bean.setTitle(iconName[i]);// 设置图片名称
			}
			data_list.add(bean);
		}

		list_below = new ArrayList<IconBean>();
		adapter1 = new SquaredateAdapter(getActivity(), data_list);
		gv_head.setAdapter(adapter1);
		// Positions follow data_list order, so cases 0 to 3 must stay in step with the icon and
		// iconName arrays.
		gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					/** 社区学堂 */

					Bundle bundle = new Bundle();
					bundle.putString("title", "社区学堂");
					bundle.putInt("fromFlag", 0);
					// The page path is concatenated with no separator added, so any separator it
					// needs must already end xuetang.
					bundle.putString("link", xuetang + "community/index.html");
					ActivitySkipUtil.skip(context,
							AdvertisementActivity.class, bundle);

					break;

				case 1:
					/** 社区政务 */
					ActivitySkipUtil.skip(context,
							CommunityAffairActivity.class);
					break;
				case 2:
					/** 快乐公益 */

					Bundle b = new Bundle();
					b.putString("title", "快乐公益");
					b.putInt("fromFlag", 0);
					b.putString("link", gongyi);
					ActivitySkipUtil.skip(context, WelfareActivity.class, b);

					break;

				case 3:
					/** 快乐活动 */
					ActivitySkipUtil
							.skip(getActivity(), ActiviterListActivity.class);
					break;
				default:
					break;
				}

			}
		});

		gv_foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Index 23 and the trailing cell past list bypass list. Every other position indexes
				// list directly, and its type must be a decimal integer string or parseInt throws.
				if (position == 23 || position >= list.size()) {
					ActivitySkipUtil.skip(context, MoreServiceActivity.class);// 跳转到更多界面
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("name", list.get(position).name);
					bundle.putInt("type", Integer.parseInt(list.get(position).type));
					ActivitySkipUtil.skip(context,
							BottledWaterActivity.class, bundle);
				}

			}
		});

		// Called last, after gv_foot and its listener are set up, because the response callback
		// installs its adapter on gv_foot.
		getSqureList();
	}

	/**
	 * 获取适配器数据
	 */
	public void getSqureList() {
		// The village id is read from the application at call time; each completed call replaces
		// list and the foot adapter.
		Request request = RequestMaker.getInstance().getSquareList(
				SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<SquareResponse>(
				context) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SquareResponse result) {
				
				// 在这里处理网络数据
				 list = result.list;
				
				if (list != null && list.size() > 0) {
					// Only "1" and "2" install an adapter; any other non-null value leaves the
					// foot grid as it was.
					if (result.isgd.equals("1")) {
						// Copies into a separate list and appends one blank bean, so the grid
						// shows one extra cell at index list.size(); list itself keeps its length,
						// and the click listener uses that to recognise the extra cell.
						List<SquareBean> temp_list = new ArrayList<SquareBean>();
						for (int a = 0; a < list.size(); a++) {
							temp_list.add(list.get(a));
						}
						SquareBean squareBean = new SquareBean();
						temp_list.add(squareBean);
						adapter_list = new SquareListAdapter(getActivity(), temp_list);
						gv_foot.setAdapter(adapter_list);
						adapter_list.notifyDataSetChanged();
					} else if (result.isgd.equals("2")) {
						// Pads list in place up to a multiple of four: with 10 items, 10 % 4 is 2,
						// so 2 blank beans are added for 12 cells; with 8 items nothing is added.
						int size_three = list.size() % 4;
						int size_Four = 0;
						if (size_three != 0) {
							size_Four = 4 - size_three;
						}
						for (int a = 0; a < size_Four; a++) {
							SquareBean bean = new SquareBean();
							list.add(bean);
						}
						moreadapter = new MoreAdapter(getActivity(), list, size_Four);
						gv_foot.setAdapter(moreadapter);
						moreadapter.notifyDataSetChanged();
					}
					
					
				} else {
					// Reached for a null or empty list; any foot adapter already installed stays
					// in place.
					showToast("尚未添加内容");
				}
			}

			
		});
	}

	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_linlibang:// 邻里互助
			break;
		case R.id.ll_ershou:// 二手市场
			break;
		case R.id.ll_taobao:// 宝贝使用
			break;

		default:
			break;
		}
	}
}
