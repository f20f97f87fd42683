/*
 * Lets a president search goods by keyword and switch each result between added and not added for
 * their shop, then hands the changed goods back to the screen that opened it. The search button or
 * a load-more pull sets xListViewFlag (100 for a new search, 102 for the next page) and calls
 * getsearchgoods, whose callback either replaces or appends goodsList and turns paging on only
 * when a full page of 10 comes back. Tapping an item's add icon sends an add or a delete request,
 * chosen by the item's addFlag. On success the flag flips, the icon plays a half flip with a new
 * image, and setChangeGoodList records the goods in addList. The back key and the header back
 * button return addList and type with RESULT_OK, but only when addList is non-empty.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.VillageShopAddAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社长进入：登记商品时的商品搜索界面
 * 
 */
public class PresidentGoodsSearchActivity extends BaseActivity {

	private EmojiEditText et_search;
	private XListView xListView;
	/**
	 * Goods type read from the launching intent; it is sent with each search and returned in the
	 * result bundle.
	 */
	private int type;
	/**
	 * President id read from the launching intent; it is passed to the search, add and delete
	 * requests.
	 */
	private int id;
	private ImageView iv_tip;
	private Button btn_add;
	private String searchContent;
	private List<VillageShopGoods> goodsList;// 总的商品列表
	private ArrayList<VillageShopGoods> addList;// 保存添加或取消添加过的商品列表
	private VillageShopAddAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_president_goods_search);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; a key that is missing reads as 0.
		id = bundle.getInt("id");
		type = bundle.getInt("type");
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		xListView = (XListView) findViewById(R.id.xlistview);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		adapter = new VillageShopAddAdapter(this);
		xListView.setAdapter(adapter);
		// Both pulls start disabled; getsearchgoods turns load-more on only after a search returns
		// a full page.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();

				} else {
					// The next page is requested and the page index moves on once it arrives; flag
					// 102 makes the result append to goodsList.
					xListViewFlag = 102;
					searchContent = et_search.getText().toString().trim();// 要搜索的内容
					if (StringUtil.isNotNull(searchContent)) {
						getsearchgoods(searchContent);
					} else {
						xListView.stopLoadMore();
					}

				}

			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 and positions past the adapter count are not goods rows, so the goods
				// index is position - 1.
				if (position > 0 && position <= count) {
					@SuppressWarnings("unused")
					VillageShopGoods item = (VillageShopGoods) adapter.getItem(position - 1);// 获取商品的PID和type
				}

			}
		});
		adapter.setOnaddClickListener(new VillageShopAddAdapter.OnaddClickListener() {

			@Override
			public void onaddClick(VillageShopGoods villageShopGoods, ImageView imageView) {
				// addFlag "0" means not yet added, so the item is added; "1" means it is deleted;
				// null or any other value does nothing.
				if (StringUtil.isNotNull(villageShopGoods.addFlag) && villageShopGoods.addFlag.equals("0")) {
					addVillageShopGoods(villageShopGoods, imageView);// 发起网络商品添加请求
				} else if (StringUtil.isNotNull(villageShopGoods.addFlag) && villageShopGoods.addFlag.equals("1")) {
					deleteGoods(villageShopGoods, imageView);// 发起网络商品删除请求
				}

			}

		});
	}

	/**
	 * 添加商品的网络请求
	 * 
	 * @param addShopGoods
	 * @param imageView
	 */
	private void addVillageShopGoods(final VillageShopGoods addShopGoods, final ImageView imageView) {
		// The request is built from the president id and the goods details.
		Request request = RequestMaker.getInstance().addVillageShopGoods(id, addShopGoods);// 根据社长的id，以及添加商品的详情
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// The flag flips only after the server confirms, so a failed request leaves the
				// icon, the flag and addList unchanged.
				addShopGoods.addFlag = "1";// 该商品已经添加
				showToast("已成功添加");
				playFlipAnimation2(imageView, true);
				setChangeGoodList(addShopGoods);// 将改变的商品列表保存

			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * 删除商品的网络请求(就是将已经添加到商铺的商品取消添加)
	 * 
	 * @param addShopGoods
	 * @param imageView
	 */
	private void deleteGoods(final VillageShopGoods addShopGoods, final ImageView imageView) {
		// The request carries a one-element list whose pid and type are parsed as integers;
		// nothing is sent when pid is empty.
		ArrayList<DeleteGoodsList> pidlist = new ArrayList<DeleteGoodsList>();// 要删除商品的pid和type的集合
		if (StringUtil.isNotNull(addShopGoods.pid)) {
			String pid = addShopGoods.pid;
			String type = addShopGoods.type;
			DeleteGoodsList deleteGoodsList = new DeleteGoodsList();
			deleteGoodsList.pid = Integer.valueOf(pid);
			deleteGoodsList.type = Integer.valueOf(type);
			pidlist.add(deleteGoodsList);

			Request request = RequestMaker.getInstance().deleteVShopGoods(id, pidlist);// 根据社长的id，要删除商品的pid的集合
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

				@Override
				protected void complete(SubBaseResponse result) {
					addShopGoods.addFlag = "0";// 该商品已取消添加
					showToast("已取消添加");
					playFlipAnimation2(imageView, false);
					setChangeGoodList(addShopGoods);// 将改变的商品列表保存
				}

				@Override
				protected void closeLoading() {

				}
			});
		}
	}

	/**
	 * 将状态改变的商品存到ArrayList，再次改变时从中移除
	 */
	private void setChangeGoodList(VillageShopGoods addShopGoods) {
		if (addList == null || addList.size() <= 0) {
			addList = new ArrayList<VillageShopGoods>();
		}
		if (addList.contains(addShopGoods)) {
			addList.remove(addShopGoods);
		} else {
			addList.add(addShopGoods);
		}
	}

	/**
	 * 自定义动画,点击时只翻转一半，并且换图片
	 * 
	 * @param imageview
	 *            ：翻转的图片
	 * @param isadd
	 *            ：是否已添加
	 */
	private void playFlipAnimation2(final ImageView imageview, final boolean isadd) {
		// The out set runs first; its end listener swaps the image (closed icon when added, add
		// icon when cancelled) and only then starts the in set, so the swap falls between the two
		// halves.
		AnimatorSet animatorSetOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.card_flip_left_out);
		final AnimatorSet animatorSetIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.card_flip_left_in);

		animatorSetOut.setTarget(imageview);
		animatorSetIn.setTarget(imageview);
		animatorSetOut.addListener(new AnimatorListenerAdapter() {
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
			public void onAnimationEnd(Animator animation) {
			}
		});
		animatorSetOut.start();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * back键的点击事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 makes a held back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A result is set only when something changed; otherwise the caller gets the default
			// result.
			if (addList != null && addList.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("addList", addList);
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回收
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		addList = null;

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_headback:
				if (addList != null && addList.size() > 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("addList", addList);
					bundle.putInt("type", type);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
				break;
			case R.id.iv_search:
				searchContent = et_search.getText().toString().trim();// 要搜索的内容
				if (StringUtil.isNotNull(searchContent)) {
					// A new search resets the page to 0 and uses flag 100, so its result replaces
					// the list instead of appending to it.
					currentPage = 0;
					xListViewFlag = 100;
					getsearchgoods(searchContent);
				} else {
					showToast("请输入搜索商品名称");
				}
				break;
			default:
				break;
		}
	}

	private void getsearchgoods(String searchContent) {
		showProgressDialog();
		// Example: with currentPage 2 and flag 102, page 3 is requested. currentPage changes only
		// in complete, so a failed load-more asks for the same page next time.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The 10 here is the page size that the check below compares against.
		Request request = RequestMaker.getInstance().getAllAddGoods130(id, searchContent, type, 0, 0, 1, 2, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageShopResponse>(this) {

			@Override
			protected void complete(VillageShopResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 101) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 102) {
					// Appending relies on goodsList set by an earlier search with flag 100 or 101.
					goodsList.addAll(result.goodsList);
				}
				if (goodsList.size() > 0) {
					xListView.setVisibility(View.VISIBLE);
					adapter.setList(goodsList);
					adapter.notifyDataSetChanged();
				} else {
					xListView.setVisibility(View.GONE);
				}

				// A short page marks the end of the results; for example, 7 results turn load-more
				// off, and 10 leave it on.
				if (result.goodsList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only the pull indicator that matches the current flag is stopped; a plain search
				// has none to stop.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}

			}
		});

	}

}
