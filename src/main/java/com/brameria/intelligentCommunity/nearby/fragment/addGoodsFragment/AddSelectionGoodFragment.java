/*
 * Shows a paged, sortable list of goods that can be added, filtered by a horizontal row of
 * categories and an optional grid of sub-tags, and lets each row be added or removed through
 * network requests. Every filter, sort, refresh or load-more action first sets currentPage and
 * xListViewFlag and then calls getAllAddGoods130. That method builds its request from those fields
 * and the filter fields, and uses the flag to decide whether the results replace the list or are
 * appended to it. When an add or delete succeeds, the row's addFlag flips, the item is toggled in
 * the host activity's change list, and the row's icon plays a flip animation. contarstList copies
 * addFlag values from such a change list back onto the loaded goods.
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
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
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

public class AddSelectionGoodFragment extends BaseFragment {

	private VillageShopAddAdapter adapter;
	private XListView xListView;

	/**
	 * sorttype becomes 1 after a tap on the time header and 2 after a tap on the price header;
	 * sortflag holds the direction and toggles between 1 and 2. The start values 1 and 2 match the
	 * reset in onHiddenChanged.
	 */
	private int sorttype = 1;
	private int sortflag = 2;
	private LinearLayout ll_time;
	private TextView tv_price;
	private LinearLayout ll_price;
	private TextView tv_time;
	private ImageView iv_price;
	private ImageView iv_time;
	/**
	 * Read once from the host activity in initView and sent with every goods, add and delete
	 * request.
	 */
	private int id;
	private ImageView noorder;
	private PresidentAddGoodsFragmentActivity parentFragmentActivity;
	private RecyclerView mRecyclerView;
	private AddGoodsFatherRecyclerAdapter fenleiFatherAdapter;
	private ShopBagSubAdapter fenleiSubAdapter;
	private CustomGridView tag_list;
	private LinearLayout ll_taglist;
	/**
	 * ptypeid is -1 while the recommended tab is active, otherwise the id of the tapped category.
	 * subtypeid is 0 when no sub-tag is chosen. Both go into every goods request.
	 */
	private int ptypeid = -1;
	private int subtypeid = 0;
	private TextView iv_tuijian;
	private TextView tv_tuijian;
	/**
	 * Holds the goods across pages. Flags 100 and 101 replace it and flag 102 appends to it; the
	 * same instance is then given to the adapter.
	 */
	private List<VillageShopGoods> goodsList;
	/**
	 * Number of categories from the last getBagList response, or 0 when none came back. It gates
	 * the category scroll logic and whether a refresh also reloads categories.
	 */
	private int tagsize;
	private boolean hidden;
	/**
	 * Position of the last tapped category, compared with the next tap to choose a scroll
	 * direction.
	 */
	private int clickposition;
	private String date;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addallgoods, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		// The host must be a PresidentAddGoodsFragmentActivity, otherwise this cast throws
		// ClassCastException.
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

		// Load-more stays off until a response brings a full page of 10 goods; complete in
		// getAllAddGoods130 turns it back on.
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
						// Scrolls so the neighbour in the direction of travel is visible. With
						// clickposition 2, a tap on 4 and tagsize 8, it scrolls to 5. A tap on 3
						// after 5 scrolls to 2.
						if (tagsize > 0) {
							if (position > clickposition) {
								if (position + 1 < tagsize)
									mRecyclerView.scrollToPosition(position + 1);
							} else {
								mRecyclerView.scrollToPosition(position - 1);
							}
							clickposition = position;
						}

						// Picking a category deselects the recommended tab and clears any sub-tag.
						// It then reloads from page 0 with flag 100, so the list is replaced and
						// not appended to.
						tv_tuijian.setTextColor(getResources().getColor(
								R.color.text_color1));
						iv_tuijian.setVisibility(View.INVISIBLE);
						fenleiFatherAdapter.setSelectedPosition(position);
						fenleiFatherAdapter.notifyDataSetChanged();
						ptypeid = bag.id;
						subtypeid = 0;
						fenleiSubAdapter.setSelectedSubPosition(-1);

						currentPage = 0;
						xListView.setSelection(0);
						xListViewFlag = 100;
						getAllAddGoods130();
						// The sub-tag grid appears only when the category has entries; otherwise
						// it is hidden and subtypeid stays 0.
						List<BagDetailList> list = bag.list;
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
				// Keeps the current ptypeid and narrows the list by the sub-tag, reloading from
				// the first page.
				subtypeid = item.id;
				fenleiSubAdapter.setSelectedSubPosition(subtypeid);
				currentPage = 0;
				xListView.setSelection(0);
				xListViewFlag = 100;
				getAllAddGoods130();
			}
		});
		adapter = new VillageShopAddAdapter(parentActivity);
		xListView.setAdapter(adapter);

		adapter.setOnaddClickListener(new VillageShopAddAdapter.OnaddClickListener() {
			@Override
			public void onaddClick(VillageShopGoods villageShopGoods,
					ImageView imageView) {
				// addFlag "0" sends an add and "1" sends a delete. A null or any other value does
				// nothing.
				if (StringUtil.isNotNull(villageShopGoods.addFlag)
						&& villageShopGoods.addFlag.equals("0")) {
					addVillageShopGoods(villageShopGoods, imageView);
				} else if (StringUtil.isNotNull(villageShopGoods.addFlag)
						&& villageShopGoods.addFlag.equals("1")) {
					deleteGoods(villageShopGoods, imageView);

				}
			}
		});
		xListView
				.setXListViewListener(new com.brameria.intelligentCommunity.widget.XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// Without a network connection only the spinner stops. Otherwise flag 101
						// reloads page 0, and categories are fetched again only if none were
						// loaded before.
						if (!NetUtil.isNetDeviceAvailable(context)) {
							xListView.stopRefresh();
						} else {
							currentPage = 0;
							xListViewFlag = 101;
							getAllAddGoods130();
							if (tagsize <= 0) {
								getBagList();
							}

						}
					}

					@Override
					public void onLoadMore() {
						if (!NetUtil.isNetDeviceAvailable(context)) {
							xListView.stopLoadMore();
						} else {
							// The request asks for the next page; the page number is advanced once
							// that page has arrived.
							xListViewFlag = 102;
							getAllAddGoods130();
						}

					}

				});
		// Initial goods load using the default filter and sort fields; getBagList below fills the
		// category row separately.
		getAllAddGoods130();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of adapter indexes, so position p opens item p-1
				// and out-of-range positions are ignored. For example, position 1 opens item 0.
				// The item's pid must parse as an integer.
				int count = adapter.getCount();
				if (position > 0 && position <= count) {
					VillageShopGoods shopGoods = (VillageShopGoods) adapter
							.getItem(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("pid",
							Integer.valueOf(shopGoods.pid));
					ActivitySkipUtil.skip(context,
							SpecialProvisionDetailActivity.class, bundle);
				}
			}
		});
		getBagList();
	}

	/**
	 * Sends a one-entry delete list. pid and type go through Integer.valueOf, so a non-numeric
	 * value throws NumberFormatException. With an empty pid no request is made and the icon is
	 * left unchanged.
	 */
	private void deleteGoods(final VillageShopGoods addShopGoods,
			final ImageView imageView) {
		ArrayList<DeleteGoodsList> pidlist = new ArrayList<DeleteGoodsList>();
		if (StringUtil.isNotNull(addShopGoods.pid)) {
			String pid = addShopGoods.pid;
			String type = addShopGoods.type;
			DeleteGoodsList deleteGoodsList = new DeleteGoodsList();
			deleteGoodsList.pid = Integer.valueOf(pid);
			deleteGoodsList.type = Integer.valueOf(type);
			pidlist.add(deleteGoodsList);
			Request request = RequestMaker.getInstance().deleteVShopGoods(id,
					pidlist);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
				@Override
				protected void closeLoading() {
				}

				@Override
				protected void complete(SubBaseResponse result) {
					// On success the row returns to not-added, so its next tap sends an add again.
					addShopGoods.addFlag = "0";
					showToast("已取消添加");

					playFlipAnimation2(addShopGoods, imageView, false);
				}
			});
		}

	}

	private void addVillageShopGoods(final VillageShopGoods addShopGoods,
			final ImageView imageView) {

		// Sends the whole goods object. Only a successful response marks it added and flips the
		// icon.
		Request request = RequestMaker.getInstance().addVillageShopGoods(id,
				addShopGoods);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(context) {
			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				addShopGoods.addFlag = "1";
				showToast("已成功添加");

				playFlipAnimation2(addShopGoods, imageView, true);

			}
		});
	}

	/**
	 * The change list works as a toggle based on equals. An item added and then removed again
	 * drops out, so the list keeps only net changes. The out-flip runs first, the icon is swapped
	 * when it ends, and then the in-flip starts, which hides the swap mid-turn.
	 */
	private void playFlipAnimation2(VillageShopGoods addShopGoods,
			final ImageView imageview, final boolean isadd) {

		// toggle the goods in the activity's list of changed goods
		ArrayList<VillageShopGoods> allChangeList = parentFragmentActivity
				.getAllChangeList();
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

	private void getAllAddGoods130() {
		showProgressDialog();
		// Load-more asks for the next page, but currentPage moves only in complete, so a failed
		// load-more requests the same page again. For example, with currentPage 2 a load-more
		// requests page 3 and sets currentPage to 3 on success.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Requests 10 goods per page, a number matched by the full-page check in complete.
		Request request = RequestMaker.getInstance()
				.getAllAddGoods130(id, null, 4, ptypeid, subtypeid, sorttype,
						sortflag, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<VillageShopResponse>(
						getActivity()) {
					@Override
					protected void closeLoading() {
						// Stops whichever spinner the current flag started; flag 100 has no
						// spinner of its own.
						dismissProgressDialog();
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}

					@Override
					protected void complete(VillageShopResponse result) {
						currentPage = page;
						if (xListViewFlag == 100) {
							goodsList = result.goodsList;
						} else if (xListViewFlag == 101) {
							goodsList = result.goodsList;
						} else if (xListViewFlag == 102) {
							goodsList.addAll(result.goodsList);
						}
						// An empty result hides the list and shows the noorder placeholder.
						if (null != goodsList && goodsList.size() > 0) {
							xListView.setVisibility(View.VISIBLE);
							noorder.setVisibility(View.GONE);
							adapter.setList(goodsList);
							adapter.notifyDataSetChanged();
						} else {
							xListView.setVisibility(View.GONE);
							noorder.setVisibility(View.VISIBLE);
						}
						// A page with fewer than 10 goods is taken as the last one. 10 goods keep
						// load-more on; 7 turn it off.
						if (result.goodsList == null || result.goodsList.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}
				});

	}

	private void getBagList() {
		Request request = RequestMaker.getInstance().getAddSelectionBagList();
		// Fills the horizontal category row. An empty response leaves the adapter's old data but
		// sets tagsize to 0, so the next pull-to-refresh asks again.
		getNetWorkData(request,
				new AbstractOnCompleteListener<BagListResponse>(getActivity()) {

					@Override
					protected void complete(BagListResponse result) {
						List<BagList> categoryList = result.orderList;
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
	 * Compares every loaded goods with every changed one using equals and copies the addFlag on
	 * each match, so rows reflect changes made elsewhere. The adapter is notified once per match.
	 */
	public void contarstList(ArrayList<VillageShopGoods> changeList) {
		if (changeList != null && changeList.size() > 0) {
			if (goodsList != null && goodsList.size() > 0) {
				for (int j = 0; j < goodsList.size(); j++) {
					VillageShopGoods item = goodsList.get(j);
					for (int i = 0; i < changeList.size(); i++) {
						VillageShopGoods changeItem = changeList.get(i);
						if (changeItem.equals(item)) {
							item.addFlag = changeItem.addFlag;
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_time:
			tv_time.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_price.setTextColor(getResources()
					.getColor(R.color.text_color1));
			iv_price.setImageDrawable(getResources().getDrawable(
					R.drawable.all_gray));
			// If time is already the sort, the direction toggles: 2 becomes 1 with the down icon,
			// 1 becomes 2 with the up icon. Otherwise time sorting starts at flag 2 with the up
			// icon.
			if (sorttype == 1) {
				if (sortflag == 2) {
					sortflag = 1;
					iv_time.setImageDrawable(getResources().getDrawable(
							R.drawable.down_red));
				} else {
					sortflag = 2;
					iv_time.setImageDrawable(getResources().getDrawable(
							R.drawable.up_red));
				}
			} else {
				sorttype = 1;
				sortflag = 2;
				iv_time.setImageDrawable(getResources().getDrawable(
						R.drawable.up_red));
			}
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getAllAddGoods130();
			break;

		// Clears the category and sub-tag, hides the tag grid and reloads from page 0 with ptypeid
		// -1.
		case R.id.tv_tuijian:
			tv_tuijian.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_tuijian.setVisibility(View.VISIBLE);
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
			tv_time.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_price.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_time.setImageDrawable(getResources().getDrawable(
					R.drawable.all_gray));
			// If price is already the sort, 1 becomes 2 with the down icon and 2 becomes 1 with
			// the up icon. Otherwise price sorting starts at flag 1 with the up icon. Here the up
			// icon goes with flag 1, while for time it goes with flag 2.
			if (sorttype == 2) {
				if (sortflag == 1) {
					sortflag = 2;
					iv_price.setImageDrawable(getResources().getDrawable(
							R.drawable.down_red));
				} else {
					sortflag = 1;
					iv_price.setImageDrawable(getResources().getDrawable(
							R.drawable.up_red));
				}
			} else {
				sorttype = 2;
				sortflag = 1;
				iv_price.setImageDrawable(getResources().getDrawable(
						R.drawable.up_red));
			}
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getAllAddGoods130();

			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Each time the fragment is shown again, every filter and sort returns to its default
		// (time, flag 2, recommended), and page 0 is reloaded. Categories are not fetched again
		// here.
		if (!hidden) {
			sorttype = 1;
			sortflag = 2;
			tv_price.setTextColor(getResources()
					.getColor(R.color.text_color1));
			iv_price.setImageDrawable(getResources().getDrawable(
					R.drawable.all_gray));
			tv_time.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_time.setImageDrawable(getResources().getDrawable(
					R.drawable.up_red));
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
