/*
 * Lists the goods a shop can add, with a horizontal category bar, an optional grid of sub-tags,
 * time or price sorting, and pull-to-refresh and load-more paging. The shop is identified by the
 * id read from the hosting PresidentAddGoodsFragmentActivity. Every filter, sort or visibility
 * change resets currentPage to 0, sets xListViewFlag and calls getAllAddGoods130; that flag
 * decides whether the reply replaces or extends goodsList. Tapping a row's button sends an add or
 * delete request chosen by the goods' addFlag; on success it flips the icon and toggles the goods
 * in the parent activity's change list. contarstList copies addFlag values from such a list back
 * onto the rows shown.
 */
package com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsFragmentActivity;
import com.brameria.intelligentCommunity.nearby.adapter.AddGoodsFatherRecyclerAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.ShopBagSubAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.VillageShopAddAdapter;
import com.brameria.intelligentCommunity.nearby.bean.BagDetailList;
import com.brameria.intelligentCommunity.nearby.bean.BagList;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.BagListResponse;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomGridView;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddCustomLifeGoodFragment extends BaseFragment {

	
	private ImageView iv_time;
	private ImageView iv_price;
	private XListView xListView;
	/**
	 * Rows shown in xListView. Flags 100 and 101 replace it and 102 appends to it, so it is null
	 * until the first page has arrived.
	 */
	private List<VillageShopGoods> goodsList;
	private int sorttype = 1;// 1 最后修改时间排序，2价格排序
	/**
	 * Direction sent with sorttype. Repeated taps on the same sort button toggle it between 1 and
	 * 2; switching buttons resets it to 2 for time or 1 for price.
	 */
	private int sortflag = 2;
	private VillageShopAddAdapter adapter;
	private TextView iv_tuijian;
	private CustomGridView tag_list;
	private LinearLayout ll_price;
	private LinearLayout ll_time;

	private String date;
	private TextView tv_price;
	private TextView tv_time;
	private TextView tv_tuijian;
	private ImageView noorder;
	private PresidentAddGoodsFragmentActivity parentFragmentActivity;
	/**
	 * Shop id taken from the parent activity and sent with every list, add and delete request.
	 */
	private int id;
	private RecyclerView mRecyclerView;
	private LinearLayout ll_taglist;

	private AddGoodsFatherRecyclerAdapter fenleiFatherAdapter;
	private ShopBagSubAdapter fenleiSubAdapter;
	/**
	 * Category filter sent with each list request; -1 is the value used when no category is
	 * chosen, as set by the recommended tab and onHiddenChanged.
	 */
	private int ptypeid = -1;
	/**
	 * Sub-tag filter; 0 when no tag is chosen. It is cleared whenever the category changes.
	 */
	private int subtypeid = 0;
	private boolean hidden;

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addallgoods, null);
		return view;
	}

	@Override
	protected void initView(View container) {

		// The cast fails with ClassCastException unless the fragment is hosted by
		// PresidentAddGoodsFragmentActivity.
		parentFragmentActivity = (PresidentAddGoodsFragmentActivity) getActivity();
		id = parentFragmentActivity.getId();
		ll_time = (LinearLayout) container.findViewById(R.id.ll_time);
		ll_time.setOnClickListener(this);
		tv_time = (TextView) container.findViewById(R.id.tv_time);
		iv_time = (ImageView) container.findViewById(R.id.iv_time);

		ll_price = (LinearLayout) container.findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		tv_price = (TextView) container.findViewById(R.id.tv_price);
		iv_price = (ImageView) container.findViewById(R.id.iv_price);
		xListView = (XListView) container.findViewById(R.id.xlistview);
		noorder = (ImageView) container.findViewById(R.id.noorder);
		// Load-more stays off until a reply brings back a full page of 10.
		xListView.setPullLoadEnable(false);

		tv_tuijian = (TextView) container.findViewById(R.id.tv_tuijian);
		tv_tuijian.setOnClickListener(this);
		iv_tuijian = (TextView) container.findViewById(R.id.iv_tuijian);

		mRecyclerView = (RecyclerView) container
				.findViewById(R.id.id_recyclerview_horizontal);
		fenleiFatherAdapter = new AddGoodsFatherRecyclerAdapter(getActivity());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(fenleiFatherAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		ll_taglist = (LinearLayout) container.findViewById(R.id.ll_taglist);
		tag_list = (CustomGridView) container.findViewById(R.id.tag_list);
		fenleiSubAdapter = new ShopBagSubAdapter(parentActivity);

		

		fenleiFatherAdapter
				.setOnItemClickListener(new AddGoodsFatherRecyclerAdapter.OnItemClickListener() {

					@Override
					public void onClick(BagList bag, int position) {
						// Scrolls one chip past the tap so the neighbour shows. Example with
						// tagsize 6 and clickposition 2: tapping 4 scrolls to 5, then tapping 5
						// does not scroll because 6 is not below 6, and tapping 1 scrolls to 0.
						if (tagsize > 0) {
							if (position > clickposition) {
								if ((position + 1) < tagsize) {
									mRecyclerView.scrollToPosition(position + 1);
								}
							} else {
								mRecyclerView.scrollToPosition(position - 1);
							}
							clickposition = position;
						}
						tv_tuijian.setTextColor(getResources().getColor(
								R.color.text_color1));
						iv_tuijian.setVisibility(View.INVISIBLE);

						fenleiFatherAdapter.setSelectedPosition(position);// 设置图片选中颜色
						fenleiFatherAdapter.notifyDataSetChanged();
						ptypeid = bag.id;
						// Clears the tag filter and grid selection so a tag from the previous
						// category does not narrow the new one.
						subtypeid = 0;
						fenleiSubAdapter.setSelectedSubPosition(-1);// 清空二级菜单选择
						currentPage = 0;
						xListView.setSelection(0);
						xListViewFlag = 100;
						getAllAddGoods130();
						List<BagDetailList> list = bag.list;

						// The tag grid is shown only for a category with a non-empty sub-list.
						// Otherwise it is hidden and the previous tags stay in fenleiSubAdapter.
						if (list != null && list.size() > 0) {
							fenleiSubAdapter.setList(list);
							ll_taglist.setVisibility(View.VISIBLE);
						} else {
							ll_taglist.setVisibility(View.GONE);
						}

					}

					@Override
					public void onLongClick(int position) {

					}
				});

		tag_list.setAdapter(fenleiSubAdapter);
		
		tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BagDetailList item = (BagDetailList) fenleiSubAdapter
						.getItem(position);
				// The tag's id, not its grid position, becomes subtypeid and is also what is
				// passed to setSelectedSubPosition.
				subtypeid = item.id;

				fenleiSubAdapter.setSelectedSubPosition(subtypeid);
				currentPage = 0;
				xListView.setSelection(0);
				xListViewFlag = 100;
				getAllAddGoods130();
			}
		});

		// 初始化list
		adapter = new VillageShopAddAdapter(parentActivity);
		xListView.setAdapter(adapter);
		adapter.setOnaddClickListener(new VillageShopAddAdapter.OnaddClickListener() {

			@Override
			public void onaddClick(VillageShopGoods addShopGoods,
					ImageView imageView) {

				// An addFlag of "0" sends an add request and "1" sends a delete request. A null or
				// any other value does nothing.
				if (StringUtil.isNotNull(addShopGoods.addFlag)
						&& addShopGoods.addFlag.equals("0")) {
					// 判断添加还是取消
					addVillageShopGoods(addShopGoods, imageView);

				} else if (StringUtil.isNotNull(addShopGoods.addFlag)
						&& addShopGoods.addFlag.equals("1")) {
					// 如果是取消 判断是否已添加
					deleteGoods(addShopGoods, imageView);
				}

			}
		});

		/**
		 * 设置下拉刷新，上拉加载接口回调
		 */
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the spinner is stopped at once and nothing is requested.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getAllAddGoods130();
					// Refetches the category bar only if it is still empty, for example when the
					// first category request returned no items.
					if (tagsize <= 0) {
						getCustomLifeBagList();
					}
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getAllAddGoods130();
				}
			}
		});
		// The first load uses whatever xListViewFlag and currentPage hold at this point.
		getAllAddGoods130();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int count = adapter.getCount();
				// Positions are shifted by one: position 0 is not a goods row, so row n maps to
				// adapter item n-1, and out-of-range positions are ignored.
				if (position > 0 && position <= count) {
					VillageShopGoods shopGoods = (VillageShopGoods) adapter
							.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putString("pid", shopGoods.pid);
					bundle.putString("userType", "2");
					ActivitySkipUtil.skip(context,
							CLifeOrderToDetailActivity.class, bundle);

				}

			}
		});
		getCustomLifeBagList();
	}

	/**
	 * 删除商品
	 * 
	 * @param imageView
	 */
	private void deleteGoods(final VillageShopGoods addShopGoods,
			final ImageView imageView) {
		ArrayList<DeleteGoodsList> pidlist = new ArrayList<DeleteGoodsList>();
		// With a null pid nothing is sent and the user gets no feedback.
		if (StringUtil.isNotNull(addShopGoods.pid)) {
			String pid = addShopGoods.pid;
			String type = addShopGoods.type;

			DeleteGoodsList deleteGoodsList = new DeleteGoodsList();
			// Integer.valueOf throws NumberFormatException if pid or type is not a decimal
			// integer, including a null type.
			deleteGoodsList.pid = Integer.valueOf(pid);
			deleteGoodsList.type = Integer.valueOf(type);
			pidlist.add(deleteGoodsList);
			// Sends a list holding just this one goods item.
			Request request = RequestMaker.getInstance().deleteVShopGoods(id,
					pidlist);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
					context) {

				@Override
				protected void complete(SubBaseResponse result) {
					// The flag is set back to "0" only after the server succeeds, so the next tap
					// sends an add request.
					addShopGoods.addFlag = "0";
					showToast("已取消添加");
					playFlipAnimation2(addShopGoods, imageView, false);
				}

				// Left empty, so this request adds no step of its own when it ends.
				@Override
				protected void closeLoading() {

				}
			});
		}
	}

	/**
	 * 添加商品到店铺
	 * 
	 * @param imageView
	 */
	private void addVillageShopGoods(final VillageShopGoods addShopGoods,
			final ImageView imageView) {
		Request request = RequestMaker.getInstance().addVillageShopGoods(id,
				addShopGoods);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				context) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Marks the goods as added so the next tap on its button sends a delete request.
				addShopGoods.addFlag = "1";
				showToast("已成功添加");
				playFlipAnimation2(addShopGoods, imageView, true);
			}

			@Override
			protected void closeLoading() {

			}
		});

	}

	/**
	 * 
	 * @param addShopGoods
	 *            选择或是删除的对象
	 * @param imageview
	 *            需要翻转的image对象
	 * @param isadd
	 *            是添加还是取消
	 */
	private void playFlipAnimation2(VillageShopGoods addShopGoods,
			final ImageView imageview, final boolean isadd) {
		ArrayList<VillageShopGoods> allChangeList = parentFragmentActivity
				.getAllChangeList();

		// Toggles membership, using VillageShopGoods.equals. A goods added and then removed again
		// leaves the list, so the list holds only goods whose last change has not been undone.
		if (allChangeList.contains(addShopGoods)) {
			allChangeList.remove(addShopGoods);
		} else {
			allChangeList.add(addShopGoods);
		}
		parentFragmentActivity.setAllChangeList(allChangeList);

		final AnimatorSet animatorSetOut = (AnimatorSet) AnimatorInflater
				.loadAnimator(context, R.anim.card_flip_left_out);
		final AnimatorSet animatorSetIn = (AnimatorSet) AnimatorInflater
				.loadAnimator(context, R.anim.card_flip_left_in);

		animatorSetOut.setTarget(imageview);
		animatorSetIn.setTarget(imageview);

		// The two flips run in sequence: when the out-half ends, the icon is swapped (ic_yxclosed
		// after an add, ic_add_round after a removal) and the in-half starts on the same view.
		animatorSetOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (isadd) {
					imageview.setImageResource(R.drawable.ic_yxclosed);
				} else {
					imageview.setImageResource(R.drawable.ic_add_round);
				}
				animatorSetIn.start();
			}
		});
		animatorSetIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {

			}
		});

		animatorSetOut.start();

	}

	/**
	 * Each call fetches one page of 10 using the current category, sort and page. xListViewFlag
	 * decides how the result lands: 100 and 101 replace the list, 102 asks for the next page and
	 * appends it; currentPage only moves once that page has arrived.
	 */
	private void getAllAddGoods130() {
		showProgressDialog();
		// The page is worked out before sending: for load-more with currentPage 2 it requests page
		// 3, and for 100 or 101 it requests currentPage itself.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAllAddGoods130(id, null,
				5, ptypeid, subtypeid, sorttype, sortflag, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageShopResponse>(
				getActivity()) {

			@Override
			protected void complete(VillageShopResponse result) {
				// currentPage advances only on success, so a failed load-more asks for the same
				// page next time. xListViewFlag is read when the reply arrives, not when the
				// request is sent.
				currentPage = page;
				if (xListViewFlag == 100) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 101) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 102) {
					// Appending needs goodsList from an earlier replacing load.
					goodsList.addAll(result.goodsList);
				}
				// When the list is empty only the placeholder image is shown, and the adapter
				// keeps its previous rows.
				if (goodsList.size() > 0) {
					xListView.setVisibility(View.VISIBLE);
					noorder.setVisibility(View.GONE);
					adapter.setList(goodsList);
					adapter.notifyDataSetChanged();
				} else {
					xListView.setVisibility(View.GONE);
					noorder.setVisibility(View.VISIBLE);
				}
				// A short page ends paging. Example with 23 goods: pages 0 and 1 return 10 each
				// and keep load-more on, and page 2 returns 3 and turns it off.
				if (result.goodsList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Stops only the spinner matching the flag; flag 100 has none to stop.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	/**
	 * Number of categories in the bar, 0 until a non-empty category list arrives or after an empty
	 * one.
	 */
	private int tagsize;
	/**
	 * Index of the last tapped category, starting at 0; it sets the scroll direction for the next
	 * tap.
	 */
	private int clickposition;

	private void getCustomLifeBagList() {
		Request request = RequestMaker.getInstance().getCustomLifeBagList();
		getNetWorkData(request, new AbstractOnCompleteListener<BagListResponse>(
				getActivity()) {

			@Override
			protected void complete(BagListResponse result) {
				List<BagList> categoryList = result.orderList;

				// An empty or null reply sets tagsize to 0 but leaves any categories already in
				// the adapter.
				if (categoryList != null && categoryList.size() > 0) {
					fenleiFatherAdapter.setmDatas(categoryList);
					fenleiFatherAdapter.notifyDataSetChanged();
					tagsize = categoryList.size();

				} else {
					tagsize = 0;
				}

			}

			@Override
			protected void closeLoading() {

			}
		});

	}

	/**
	 * 对adapter中的集合 与总集合进行对比
	 * 
	 * @param changeList
	 */
	public void contarstList(ArrayList<VillageShopGoods> changeList) {

		// Does nothing if either list is null or empty.
		if (changeList != null && changeList.size() > 0 && goodsList != null
				&& goodsList.size() > 0) {
			for (int j = 0; j < goodsList.size(); j++) {
				VillageShopGoods item = goodsList.get(j);
				for (int i = 0; i < changeList.size(); i++) {
					VillageShopGoods changeItem = changeList.get(i);
					// Every goods row equal to a changed item takes that item's addFlag, and the
					// adapter is refreshed after each match.
					if (changeItem.equals(item)) {
						item.addFlag = changeItem.addFlag;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_time:
			tv_time.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_price.setTextColor(getResources().getColor(R.color.text_color1));
			iv_price.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));

			// Time sorting toggles its direction. From the default sortflag 2, the first tap sets
			// 1 with the down icon and the next tap sets 2 with the up icon. Coming from price
			// sorting, the time sort starts at sortflag 2 with the up icon.
			if (sorttype == 1) {// 时间
				if (sortflag == 2) {
					sortflag = 1;
					iv_time.setImageDrawable(getResources().getDrawable(R.drawable.down_red));

				} else {
					sortflag = 2;
					iv_time.setImageDrawable(getResources().getDrawable(R.drawable.up_red));

				}
			} else {
				sorttype = 1;
				sortflag = 2;
				iv_time.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
			}

			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getAllAddGoods130();

			break;
		case R.id.tv_tuijian:
			tv_tuijian.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			iv_tuijian.setVisibility(View.VISIBLE);

			// Recommended tab: deselects every category, clears both filters, hides the tag grid
			// and reloads page 0.
			fenleiFatherAdapter.setSelectedPosition(-1);
			mRecyclerView.scrollToPosition(0);
			fenleiFatherAdapter.notifyDataSetChanged();
			ptypeid = -1;
			subtypeid = 0;
			fenleiSubAdapter.setSelectedSubPosition(-1);

			ll_taglist.setVisibility(View.GONE);
			currentPage = 0;
			xListView.setSelection(0);
			xListViewFlag = 100;
			getAllAddGoods130();

			break;

		case R.id.ll_price:
			tv_time.setTextColor(getResources().getColor(R.color.text_color1));
			tv_price.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			iv_time.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));

			// Price sorting mirrors time sorting, but sortflag 1 goes with the up icon. Coming
			// from time sorting it starts at 1, and the next tap sets 2 with the down icon.
			if (sorttype == 2) {// 价格
				if (sortflag == 1) {
					sortflag = 2;
					iv_price.setImageDrawable(getResources().getDrawable(R.drawable.down_red));
				} else {
					sortflag = 1;
					iv_price.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
				}
			} else {
				sorttype = 2;
				sortflag = 1;
				iv_price.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
			}
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getAllAddGoods130();
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {// 隐藏时不刷新数据
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Only when shown again: resets to time sorting with sortflag 2, the recommended tab with
		// no filters, and page 0, then reloads the list. While hidden nothing is reloaded.
		if (!hidden) {// 显示

			sorttype = 1;
			sortflag = 2;
			tv_price.setTextColor(getResources().getColor(R.color.text_color1));
			iv_price.setImageDrawable(getResources().getDrawable(
					R.drawable.all_gray));
			tv_time.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_time.setImageDrawable(getResources()
					.getDrawable(R.drawable.up_red));

			tv_tuijian.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_tuijian.setVisibility(View.VISIBLE);

			mRecyclerView.scrollToPosition(0);
			fenleiFatherAdapter.setSelectedPosition(-1);
			fenleiFatherAdapter.notifyDataSetChanged();
			ptypeid = -1;
			subtypeid = 0;
			fenleiSubAdapter.setSelectedSubPosition(-1);

			ll_taglist.setVisibility(View.GONE);
			currentPage = 0;
			xListView.setSelection(0);
			xListViewFlag = 100;
			getAllAddGoods130();
		}
	}

}
