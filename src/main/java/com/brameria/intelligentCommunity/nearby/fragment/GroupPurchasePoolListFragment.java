/*
 * Shows a paged list of group-purchase pool goods and lets the user narrow it with a horizontal
 * strip of category tags, a grid of subcategory tags in the list header, a two-level region popup,
 * a sort popup and an on/off toggle. Each filter writes its choice into fields such as typeid,
 * regid, rregid, zhpx and by, resets currentPage to 0 and calls getGroupPurchasePool, which sends
 * all of them in one request. xListViewFlag tells the shared response handler what to do: 100 and
 * 101 replace the list, 102 appends a page, and the flag also picks which loading indicator to
 * stop. initView starts three requests: the pool list, the tag list and the region list that fills
 * the region popup.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.ShopDiquFatherAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.ShopDiquSubAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceSub;
import com.brameria.intelligentCommunity.areamanager.response.ShopProvinceResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.PoolSearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.SelectedPoolListActivity;
import com.brameria.intelligentCommunity.nearby.adapter.AddGoodsFatherRecyclerAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.GoodsSubCategoryRecyclerAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.GroupPurchasePoolBAdapter;
import com.brameria.intelligentCommunity.nearby.bean.BagDetailList;
import com.brameria.intelligentCommunity.nearby.bean.BagList;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.BagListResponse;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class GroupPurchasePoolListFragment extends BaseFragment implements
		PopupWindow.OnDismissListener {

	private ImageView iv_search;

	private TextView tv_diqu;
	private TextView tv_paixu;
	private TextView tv_city;
	private XListView xListView;
	private GroupPurchasePoolBAdapter adapter;
	private ImageView iv_by;
	private ImageView iv_back;
	private PopupWindow popupWindow;
	private ListView popxlistview;

	private ShopDiquFatherAdapter dqFatherAdapter;
	private ShopDiquSubAdapter dqSubAdapter;
	private ListView sub_listViewdd;
	private PopupWindow popupWindow2;
	private TextView tv_shijiana;
	private TextView tv_shijianb;
	/**
	 * Reset to "" by the region popup's "all" entry and by any category tab other than position 1.
	 */
	protected String regid = "";
	protected String rregid = "";
	private int ffregionid;
	protected int typeid = 0;// 点击大类别
	protected int typeids = 0;// 点击小类别
	/**
	 * Sort mode sent with each request: 0 from the "综合排序" popup item, 2 from "人气最高".
	 */
	protected int zhpx = 0;
	protected String shiqu;
	/**
	 * Rows currently shown. Flags 100 and 101 replace it with the response list, and flag 102
	 * appends the response to it.
	 */
	protected List<GroupPurchasePool> groList;
	protected int fid;
	protected String fLocalname;
	private RecyclerView mRecyclerView;
	private AddGoodsFatherRecyclerAdapter fenleiFatherAdapter;
	private GoodsSubCategoryRecyclerAdapter fenleiSubAdapter;
	private RecyclerView recyclerview_gridview;
	/**
	 * Tag count from the last getBagList reply, or 0 when that reply was empty. Pull-to-refresh
	 * fetches tags again only while it is 0, and tag clicks use it to bound scrolling.
	 */
	private int tagsize;
	/**
	 * Last tapped tag position. The next tap compares against it to choose which way the strip
	 * scrolls.
	 */
	private int clickposition;
	private View view1;
	private LinearLayout ll_taglist;
	private static final String EditText = null;
	/**
	 * Toggled between 0 and 1 by ll_by. It picks the icon and is sent with each request.
	 */
	protected int by = 0;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.shoppool_grouppurchase_list2, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		view1 = container.findViewById(R.id.view1);
		// The header holds the filter bar, the tag list and the subcategory grid, so they scroll
		// away together with the list rows.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.headerview_poollist, null);
		xListView.addHeaderView(headerView);
		xListView.setHeaderDividersEnabled(false);
		tv_diqu = (TextView) headerView.findViewById(R.id.tv_diqu);
		tv_city = (TextView) headerView.findViewById(R.id.tv_city);
		tv_paixu = (TextView) headerView.findViewById(R.id.tv_paixu);
		iv_by = (ImageView) headerView.findViewById(R.id.iv_by);
		// ll_by is looked up in the fragment layout, not in the header like the other filter
		// views.
		container.findViewById(R.id.ll_by).setOnClickListener(this);
		tv_paixu.setOnClickListener(this);
		ll_taglist = (LinearLayout) headerView.findViewById(R.id.ll_taglist);
		tv_diqu.setOnClickListener(this);
		iv_back = (ImageView) container.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_search = (ImageView) container.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		// User types 3 and 4 hide the back button and take ffregionid from the user's village:
		// type 3 from its ffregionid, type 4 from its regionid. Other types leave it at 0 and keep
		// the button visible.
		int type = SoftApplication.softApplication.getUserInfo().type;
		if (type == 3) {
			iv_back.setVisibility(View.INVISIBLE);
			ffregionid = SoftApplication.softApplication.getMyVillage().ffregionid;
		} else if (type == 4) {
			iv_back.setVisibility(View.INVISIBLE);
			ffregionid = SoftApplication.softApplication.getMyVillage().regionid;
		}

		// Load-more stays off until a response brings back a full page (see the check in
		// getGroupPurchasePool).
		xListView.setPullLoadEnable(false);
		adapter = new GroupPurchasePoolBAdapter(parentActivity);
		xListView.setAdapter(adapter);
		// Keeps the toggle icon in step with the current value of by when the view is built.
		if (by == 0) {
			iv_by.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_gx_norma));
		} else {
			iv_by.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_gx_press));
		}
		/**
		 * 每个Item的兑换按钮被点击了时候被触发
		 */
		adapter.setListener(new GroupPurchasePoolBAdapter.OnExChangeClickListener() {

			@Override
			public void onExChangeClick(GroupPurchasePool item) {
				// Opens the detail screen for the tapped item, passing its gid under the key "id".
				Bundle bundle = new Bundle();
				bundle.putInt("id", item.gid);
				ActivitySkipUtil.skip(getActivity(),
						GroupPurchasePoolDetailActivity.class, bundle);
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the spinner is stopped at once. Otherwise the list reloads from
				// page 0 with flag 101, so it is replaced, and the tag list is fetched again if
				// the last fetch found none.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getGroupPurchasePool();
					if (tagsize <= 0) {
						getBagList();
					}
				}
			}

			@Override
			public void onLoadMore() {
				// Flag 102 makes getGroupPurchasePool ask for currentPage + 1 and append the
				// result.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getGroupPurchasePool();
				}
			}
		});

		dqFatherAdapter = new ShopDiquFatherAdapter(parentActivity);
		dqSubAdapter = new ShopDiquSubAdapter(parentActivity);
		mRecyclerView = (RecyclerView) container
				.findViewById(R.id.id_recyclerview_horizontal);
		fenleiFatherAdapter = new AddGoodsFatherRecyclerAdapter(getActivity());
		// Horizontal strip of top-level category tags.
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(fenleiFatherAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		fenleiFatherAdapter
				.setOnItemClickListener(new AddGoodsFatherRecyclerAdapter.OnItemClickListener() {

					@Override
					public void onLongClick(int position) {

					}

					@Override
					public void onClick(final BagList item, int position) {
						// Scrolls so a neighbour tag stays visible. Moving right reveals the next
						// tag; any other tap reveals the previous one. Example: with tagsize 6 and
						// clickposition 2, tapping 4 scrolls to 5, and then tapping 5 does not
						// scroll because 6 is not below 6.
						if (tagsize > 0) {
							if (position > clickposition) {
								if (position + 1 < tagsize) {
									mRecyclerView.scrollToPosition(position + 1);
								}
							} else {
								mRecyclerView.scrollToPosition(position - 1);
							}
							clickposition = position;
						}
						fenleiFatherAdapter.setSelectedPosition(position);

						// Tab position 1 fixes typeid to 1 and filters by the user's own area
						// through rregid, not by the region popup. It hides the region picker and
						// shows the area name in tv_city.
						if (position == 1) {
							typeid = 1;
							typeids = 0;
							regid = "";
							if (SoftApplication.softApplication.getUserInfo().type == 3) {
								rregid = String
										.valueOf(SoftApplication.softApplication
												.getMyVillage().ffregionid);
								tv_city.setText(SoftApplication.softApplication
										.getMyVillage().cityName);
							} else if (SoftApplication.softApplication
									.getUserInfo().type == 4) {
								// For type 4, a village whose pregionid is none of 1, 21, 42 or 62
								// filters by its regionid and shows cityName. Those four values
								// filter by pregionid and show provinceName.
								if (SoftApplication.softApplication
										.getMyVillage().pregionid != 1
										&& SoftApplication.softApplication
												.getMyVillage().pregionid != 21
										&& SoftApplication.softApplication
												.getMyVillage().pregionid != 42
										&& SoftApplication.softApplication
												.getMyVillage().pregionid != 62) {
									rregid = String
											.valueOf(SoftApplication.softApplication
													.getMyVillage().regionid);
									tv_city.setText(SoftApplication.softApplication
											.getMyVillage().cityName);
								} else {
									rregid = String
											.valueOf(SoftApplication.softApplication
													.getMyVillage().pregionid);
									tv_city.setText(SoftApplication.softApplication
											.getMyVillage().provinceName);
								}
							}
							tv_diqu.setVisibility(View.GONE);
							tv_city.setVisibility(View.VISIBLE);
						} else {
							// Any other tab clears both region filters and brings back the region
							// picker. It filters by the tag's own id and clears the subcategory
							// selection with -1.
							regid = "";
							rregid = "";
							typeids = 0;
							tv_diqu.setVisibility(View.VISIBLE);
							tv_city.setVisibility(View.GONE);
							fenleiFatherAdapter.notifyDataSetChanged();
							typeid = item.id;
							typeids = 0;

							fenleiSubAdapter.setSelectedSubPosition(-1);

						}
						// Both branches reload from page 0, scrolled to the top, with flag 100 so
						// the list is replaced.
						currentPage = 0;
						xListView.setSelection(0);
						xListViewFlag = 100;
						getGroupPurchasePool();

						List<BagDetailList> list2 = item.list;
						// The subcategory grid and the view1 divider appear only when the tapped
						// tag has children. With none they are hidden, and the grid keeps its
						// previous data.
						if (list2 != null && list2.size() > 0) {
							fenleiSubAdapter.setmDatas(list2);
							ll_taglist.setVisibility(View.VISIBLE);
							view1.setVisibility(View.VISIBLE);
						} else {
							ll_taglist.setVisibility(View.GONE);
							view1.setVisibility(View.GONE);
						}

					}
				});
		recyclerview_gridview = (RecyclerView) headerView
				.findViewById(R.id.recyclerview_gridview);
		fenleiSubAdapter = new GoodsSubCategoryRecyclerAdapter(parentActivity);
		recyclerview_gridview.setAdapter(fenleiSubAdapter);
		// Subcategories are laid out four to a row.
		recyclerview_gridview.setLayoutManager(new GridLayoutManager(context,4));
		recyclerview_gridview.setItemAnimator(new DefaultItemAnimator());
		fenleiSubAdapter
				.setOnItemClickListener(new GoodsSubCategoryRecyclerAdapter.OnItemClickListener() {

					@Override
					public void onLongClick(int position) {

					}

					@Override
					public void onClick(BagDetailList item, int position) {
						// A subcategory tap does not reload this list. It opens
						// SelectedPoolListActivity with the tag name as title and the current
						// typeid and typeids.
						typeids=item.id;
						fenleiSubAdapter.setSelectedSubPosition(typeids);
						
						String name = item.name;
						Bundle bundle = new Bundle();
						bundle.putString("title", name);
						bundle.putInt("typeid", typeid);
						bundle.putInt("typeids", typeids);
						ActivitySkipUtil.skip(context,
								SelectedPoolListActivity.class, bundle);
					}
				});

		// Both popups must be built after dqFatherAdapter and dqSubAdapter are created above,
		// because initPopWindow attaches them to its lists.
		initPopWindow();
		initPaXuPopWindow();
		getGroupPurchasePool();
		getBagList(); // 获取标签列表

		getProvinceInfo(); // 获取省市列表
	}

	public void onResume() {
		super.onResume();

	}

	/**
	 * 获取周边省县列表
	 */
	private void getProvinceInfo() {
		// Fills the region popup's first-level list with regList. closeLoading is overridden with
		// an empty body, so nothing runs when this request finishes.
		Request request = RequestMaker.getInstance().getShopProvinceRequest();
		getNetWorkData(request,
				new AbstractOnCompleteListener<ShopProvinceResponse>(
						getActivity()) {

					@Override
					protected void complete(ShopProvinceResponse result) {
						dqFatherAdapter.setList(result.regList);
					}

					@Override
					protected void closeLoading() {
					}
				});

	}

	/**
	 * 获取商品标签分类列表
	 */
	private void getBagList() {
		Request request = RequestMaker.getInstance().getBagList();
		getNetWorkData(request, new AbstractOnCompleteListener<BagListResponse>(
				getActivity()) {
			@Override
			protected void complete(BagListResponse result) {
				// A non-empty reply fills the strip, marks position 0 as selected and records the
				// count. Marking it does not run the tag click handler, so typeid keeps its value.
				// A null or empty reply sets tagsize to 0, so the next pull-to-refresh asks again.
				List<BagList> orderList = result.orderList;
				if (orderList != null && orderList.size() > 0) {
					fenleiFatherAdapter.setmDatas(orderList);
					fenleiFatherAdapter.setSelectedPosition(0);
					fenleiFatherAdapter.notifyDataSetChanged();
					tagsize = orderList.size();
				} else {
					tagsize = 0;
				}
			}

			@Override
			protected void closeLoading() {
			}
		});

	}

	@Override
	protected void onclickEvent(View v) {
		// Handles the fragment's own views and the two sort popup items, since all of them
		// register this fragment as their click listener.
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			getActivity().finish();
			break;
		case R.id.iv_search: // 搜索
			ActivitySkipUtil.skip(context, PoolSearchActivity.class);
			break;
		case R.id.tv_diqu:// 地区
			showAsDropDown(v);
			break;
		case R.id.tv_paixu:// 排序
			showAsDropDown2(v);
			break;

		case R.id.ll_by:

			// Flips by between 0 and 1, swaps the icon and reloads from the first page.
			if (by == 0) {
				by = 1;
				iv_by.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_gx_press));
			} else {
				by = 0;
				iv_by.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_gx_norma));
			}
			currentPage = 0;
			xListView.setSelection(0);
			xListViewFlag = 100;
			getGroupPurchasePool();

			break;

		case R.id.tv_shijiana: // 综合排序
			tv_paixu.setText("综合排序");
			tv_paixu.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			currentPage = 0;
			xListView.setSelection(0);
			xListViewFlag = 100;
			// Sort 0, then reload from page 0. Dismissing the popup runs onDismiss, which turns
			// the arrows back down.
			zhpx = 0;
			getGroupPurchasePool();
			popupWindow2.dismiss();
			break;
		case R.id.tv_shijianb: // 人气最高
			tv_paixu.setText("人气最高");
			tv_paixu.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			currentPage = 0;
			xListView.setSelection(0);
			xListViewFlag = 100;
			// Same steps as the entry above, with sort mode 2.
			zhpx = 2;
			getGroupPurchasePool();
			popupWindow2.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取拼场池商品
	 */
	private void getGroupPurchasePool() {
		showProgressDialog();
		// regid carries the chosen city and rregid the chosen district. An empty string for either
		// leaves that level unfiltered. Page 0 is the first page. Load more asks for the next page;
		// currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Asks for 10 items per page; the full-page check in complete uses the same 10. Example:
		// currentPage 2 with flag 102 requests page 3; if it fails, the next load-more asks for
		// page 3 again.
		Request request = RequestMaker.getInstance().getGroupPurchasePool(
				typeid, typeids, zhpx, regid, rregid, by, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<GroupPurchasePoolResponse>(
						getActivity()) {

					@Override
					protected void complete(GroupPurchasePoolResponse result) {
						currentPage = page;

						// xListViewFlag is read when the response arrives, not when the request
						// was made.
						if (xListViewFlag == 100) {
							groList = result.groList;
						} else if (xListViewFlag == 101) {
							groList = result.groList;
						} else if (xListViewFlag == 102) {
							if (result.groList != null) {
								groList.addAll(result.groList);
							}
						}

						// The adapter gets groList in both branches, even when it is null or
						// empty; the branches differ only by the "无相关商品" toast.
						if (groList == null || groList.size() == 0) {
							showToast("无相关商品");
							adapter.setGroupPurchasePools(groList);
						} else {
							adapter.setGroupPurchasePools(groList);
						}
						adapter.notifyDataSetChanged();

						// Load-more is on only after a full page. Example: 7 rows turn it off;
						// exactly 10 turn it on, even if the next page comes back empty.
						if (result.groList == null || result.groList.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// Always closes the progress dialog opened at the start of the request.
						// Flag 100 has no pull indicator, so it stops neither.
						dismissProgressDialog();
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}
				});

	}

	/**
	 * 显示排序PopWindow
	 */
	private void showAsDropDown2(View v) {
		// Anchors to tv_paixu whatever view was clicked. Focusable and outside-touchable are set
		// after showing, so update() is needed to apply them to the open window. The arrow points
		// up until onDismiss resets it.
		popupWindow2.showAsDropDown(tv_paixu, 0, 0);
		popupWindow2.setFocusable(true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.update();
		tv_paixu.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_up, 0);

	}

	/**
	 * 显示地区PopWindow
	 */
	private void showAsDropDown(View v) {
		// Same steps as the sort popup, anchored to tv_diqu.
		popupWindow.showAsDropDown(tv_diqu, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		tv_diqu.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_up, 0);
	}

	/**
	 * 创建PaXU PopWindow
	 */
	private void initPaXuPopWindow() {
		View pup = LayoutInflater.from(context).inflate(
				R.layout.rank_select_popwindow, null);
		popupWindow2 = new PopupWindow(pup, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tv_shijiana = (TextView) pup.findViewById(R.id.tv_shijiana);
		tv_shijianb = (TextView) pup.findViewById(R.id.tv_shijianb);

		tv_shijiana.setText("综合排序");
		tv_shijianb.setText("人气最高");

		tv_shijiana.setOnClickListener(this);
		tv_shijianb.setOnClickListener(this);

		// As in the region popup, the transparent background is what lets a touch outside close
		// this popup. Closing it calls onDismiss.
		popupWindow2.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupWindow2.setOnDismissListener(this);

	}

	/**
	 * 创建 PopWindow
	 */
	private void initPopWindow() {
		View pup = LayoutInflater.from(context).inflate(
				R.layout.select_diqu_popwindow, null);
		// Region popup: the left list holds cities and the right list holds the districts of the
		// city last tapped.
		popupWindow = new PopupWindow(pup, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
		popxlistview = (ListView) pup.findViewById(R.id.father_listViewdd);
		sub_listViewdd = (ListView) pup.findViewById(R.id.sub_listViewdd);
		popxlistview.setAdapter(dqFatherAdapter);
		popxlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dqFatherAdapter.setSelectedPosition(position);
						ProvinceFather provinceFather = (ProvinceFather) dqFatherAdapter
								.getItem(position);
						fid = provinceFather.rid;
						// A rid of 0 is the "all" entry. It clears both region levels and reloads
						// at once. Any other city records regid and its name, clears rregid and
						// fills the district list. Nothing is fetched until a district is picked.
						if (fid == 0) { // 表示全部
							regid = "";
							rregid = "";
							tv_diqu.setText("全部");
							tv_diqu.setTextColor(getResources().getColor(
									R.color.common_red_color_normal));
							currentPage = 0;
							xListView.setSelection(0);
							xListViewFlag = 100;
							getGroupPurchasePool();
							popupWindow.dismiss();
						} else {
							regid = fid + "";
							rregid = "";
							shiqu = provinceFather.rLocalname; // 市区
						}
						// The district list is replaced with the tapped entry's rregList in both
						// branches, "all" included.
						dqSubAdapter.setList(provinceFather.rregList);
					}
				});

		sub_listViewdd.setAdapter(dqSubAdapter);
		sub_listViewdd
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ProvinceSub provinceSub = (ProvinceSub) dqSubAdapter
								.getItem(position);
						int subrid = provinceSub.rid;
						fLocalname = provinceSub.rLocalname; // 区域
						// A district rid of 0 means the whole city: rregid is cleared and the
						// label shows shiqu, the name saved by the last city tap. Any other rid
						// filters by that district and shows its name. Either way the list reloads
						// from page 0 and the popup closes.
						if (subrid == 0) {
							rregid = "";
							tv_diqu.setText(shiqu); // 被点击了市区
						} else {
							rregid = subrid + "";
							tv_diqu.setText(fLocalname);// 被点击了区域
						}

						currentPage = 0;
						xListView.setSelection(0);
						xListViewFlag = 100;
						getGroupPurchasePool();

						tv_diqu.setTextColor(getResources().getColor(
								R.color.common_red_color_normal));
						popupWindow.dismiss();

					}
				});

		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		// Shared by both popups, so closing either one points both arrows down again.
		tv_paixu.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_down, 0);
		tv_diqu.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_down, 0);

	}

}
