/*
 * Shows a ranking for the uid in SoftApplication's user info, ten rows per page, with the top
 * three entries in a header and the rest in the list below. Every request sends state 0, with a
 * type of 1 or 2 read from the host activity's title text. onResume and pull-to-refresh load page
 * 0, and load-more asks for the next page. xListViewFlag (100, 101, 102) tells the shared callback
 * whether to replace or append and which indicator to stop. Each response copies its ocount,
 * orownum and osum totals into the host activity's _l fields.
 */
package com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.CommissionertRankListActivity;
import com.brameria.intelligentCommunity.nearby.adapter.RankListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.response.AllRankListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommissionerSumNumFragment extends BaseFragment {

	private XListView xListView;
	/**
	 * All rows received so far in rank order: the first three fill the header and the remainder go
	 * to the adapter. A replace makes it the response's own list object.
	 */
	private List<RankingList> rankingList = new ArrayList<RankingList>();
	private RankListAdapter adapter;

	private ImageView iv_header1;
	private ImageView iv_header2;
	private ImageView iv_header3;

	private TextView tv_name1;
	private TextView tv_name2;
	private TextView tv_name3;

	private TextView tv_village1;
	private TextView tv_village2;
	private TextView tv_village3;

	private TextView tv_sale1;
	private TextView tv_sale2;
	private TextView tv_sale3;
	private int type; // 1: 成交量, 2: 成交笔数
	/**
	 * The title view is owned by the host activity and is only read in onLayoutView, to pick type.
	 */
	private TextView tv_rank;

	
	
	public CommissionerSumNumFragment() {}
	
	@SuppressLint("ValidFragment")
	public CommissionerSumNumFragment(int type_b) {
		type = type_b;
	}


	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_rank, null);

		// The cast ties this fragment to CommissionertRankListActivity. tv_shuju is found in the
		// activity's views rather than in this fragment's layout.
		tv_rank = (TextView) ((CommissionertRankListActivity) getActivity())
				.findViewById(R.id.tv_shuju);

		// Only this exact title yields type 2; every other text, including empty, yields type 1.
		if (tv_rank.getText().equals("成交笔数排行榜")) {
			type = 2; // 成交笔数
		} else {
			type = 1; // 成交量
		}

		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// The adapter keeps type as a string such as "1", taken at creation.
		adapter = new RankListAdapter(parentActivity, type + "");
		// Load-more is enabled only after a response returns a full page of 10 rows.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.headerview_president_rank, null);
		xListView.addHeaderView(headerView);
		iv_header1 = (ImageView) headerView.findViewById(R.id.iv_header1);
		iv_header2 = (ImageView) headerView.findViewById(R.id.iv_header2);
		iv_header3 = (ImageView) headerView.findViewById(R.id.iv_header3);

		tv_name1 = (TextView) headerView.findViewById(R.id.tv_name1);
		tv_name2 = (TextView) headerView.findViewById(R.id.tv_name2);
		tv_name3 = (TextView) headerView.findViewById(R.id.tv_name3);

		tv_village1 = (TextView) headerView.findViewById(R.id.tv_village1);
		tv_village2 = (TextView) headerView.findViewById(R.id.tv_village2);
		tv_village3 = (TextView) headerView.findViewById(R.id.tv_village3);

		tv_sale1 = (TextView) headerView.findViewById(R.id.tv_sale1);
		tv_sale2 = (TextView) headerView.findViewById(R.id.tv_sale2);
		tv_sale3 = (TextView) headerView.findViewById(R.id.tv_sale3);

		iv_header1.setOnClickListener(this);
		iv_header2.setOnClickListener(this);
		iv_header3.setOnClickListener(this);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Under Android's ListView header handling, header rows carry a negative id and
				// are ignored here. Two rows sit ahead of the data, so position 2 maps to adapter
				// item 0, i.e. rankingList index 3.
				if (id >= 0) {

					// skip the list headers
					RankingList bean = (RankingList) adapter.getItem(position - 2);

					Bundle bundle = new Bundle();
					bundle.putInt("uid", bean.uid);
					bundle.putString("userid", bean.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class,
							bundle);

				}
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Offline, the refresh indicator is stopped straight away and nothing is
				// requested.
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// currentPage is reset before the call so page 0 is requested. Flag 101
					// selects replace in complete() and the refresh stop in closeLoading().
					currentPage = 0;
					xListViewFlag = 101;
					getAllRankList(type, 0);
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getAllRankList request currentPage + 1; currentPage itself is
					// left unchanged until the response.
					xListViewFlag = 102;
					getAllRankList(type, 0);
				}

			}
		});
	}

	/**
	 * Requests page currentPage with 10 rows, or the next page for load-more; currentPage only
	 * moves once that page has arrived. The handling in complete() depends on xListViewFlag
	 * at the moment the response arrives.
	 */
	private void getAllRankList(int type, int state) {

		showProgressDialog();

		// Example: with currentPage 2, load-more requests page 3, while refresh and resume request
		// 0 because they zero currentPage beforehand.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAllRankList(
				SoftApplication.softApplication.getUserInfo().uid, type,
				state, 10, page);

		getNetWorkData(request,
						new AbstractOnCompleteListener<AllRankListResponse>(
								getActivity()) {

							@Override
							protected void complete(AllRankListResponse result) {
								currentPage = page;

								// Flags 100 and 101 replace the rows, and 102 appends the page to
								// them. Any other value keeps the current rows and still redraws.
								if (xListViewFlag == 100) {
									rankingList = result.rankingList;
								} else if (xListViewFlag == 101) {
									rankingList = result.rankingList;
								} else if (xListViewFlag == 102) {
									rankingList.addAll(result.rankingList);
								}
								
								// These are the activity's _l fields; CommissionerMonthNumFragment
								// fills the _y ones.
								if(getActivity()!=null && result!=null){
									((CommissionertRankListActivity)getActivity()).ocount_l=result.ocount;
									((CommissionertRankListActivity)getActivity()).orownum_l=result.orownum;
									((CommissionertRankListActivity)getActivity()).osum_l=result.osum;
								}
								
								// setdata redraws from all accumulated rows, not just this page.
								setdata();

								// Judged from this page alone: 4 rows disables load-more, and 10
								// keeps it enabled even if no further rows exist.
								if (result.rankingList.size() < 10) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}
							}

							@Override
							protected void closeLoading() {
								// A resume (flag 100) stops neither pull indicator; the progress
								// dialog is still dismissed.
								if (xListViewFlag == 101) {
									xListView.stopRefresh();
								} else if (xListViewFlag == 102) {
									xListView.stopLoadMore();
								}
								dismissProgressDialog();
							}

						});
	}

	/**
	 * Entry 0 is shown in the widgets numbered 2, entry 1 in those numbered 1, entry 2 in those
	 * numbered 3, and index 3 onward in the adapter. Slots without an entry are not cleared and
	 * keep their earlier content.
	 */
	private void setdata() {

		// A slot is filled only when its entry exists.
		if (rankingList.size() > 0) {
			LoaderImageView.loadimage(rankingList.get(0).imgUrl, iv_header2,
					SoftApplication.imageLoaderRoundOptions);
			tv_name2.setText(rankingList.get(0).username);
			tv_village2.setText(rankingList.get(0).vName);
			tv_sale2.setText(rankingList.get(0).sum);
		}
		if (rankingList.size() > 1) {
			LoaderImageView.loadimage(rankingList.get(1).imgUrl, iv_header1,
					SoftApplication.imageLoaderRoundOptions);
			tv_name1.setText(rankingList.get(1).username);
			tv_village1.setText(rankingList.get(1).vName);
			tv_sale1.setText(rankingList.get(1).sum);
		}
		if (rankingList.size() > 2) {
			LoaderImageView.loadimage(rankingList.get(2).imgUrl, iv_header3,
					SoftApplication.imageLoaderRoundOptions);
			tv_name3.setText(rankingList.get(2).username);
			tv_village3.setText(rankingList.get(2).vName);
			tv_sale3.setText(rankingList.get(2).sum);
		}

		// A separate list per call, never rankingList itself. It stays empty when there are three
		// entries or fewer, leaving the list area blank.
		List<RankingList> rank = new ArrayList<RankingList>();

		if (rankingList.size() > 3) {
			for (int i = 3; i < rankingList.size(); i++) {
				rank.add(rankingList.get(i));
			}
		}

		// The refresh and load-more listener stays the one installed in initView.
		adapter.setList(rank);
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onclickEvent(View view) {
		// Matches setdata's layout: iv_header1 maps to index 1, iv_header2 to 0, any other view to
		// 2. If only one entry exists, tapping iv_header1 finds index 1 out of range and returns.
		int index = view.getId() == R.id.iv_header1 ? 1 : view.getId() == R.id.iv_header2 ? 0 : 2;
		if (rankingList.size() <= index) {
			return;
		}

		switch (view.getId()) {
		case R.id.iv_header1:
			Bundle bundle = new Bundle();
			bundle.putInt("uid", rankingList.get(1).uid);
			bundle.putString("userid", rankingList.get(1).mobile);
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
			break;

		case R.id.iv_header2:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("uid", rankingList.get(0).uid);
			bundle1.putString("userid", rankingList.get(0).mobile);
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle1);
			break;

		case R.id.iv_header3:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("uid", rankingList.get(2).uid);
			bundle2.putString("userid", rankingList.get(2).mobile);
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle2);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume requests page 0 again, reloading the ranking after returning from a
		// profile.
		currentPage = 0;
		// Flag 100 makes complete() replace the rows, and closeLoading() only dismisses the
		// dialog.
		xListViewFlag = 100;
		getAllRankList(type, 0);
	}

}
