/*
 * Shows the weekly leaderboard in two parts: the top three entries fill a header of three slots
 * and the remaining entries become XListView rows through RankListAdapter. onLayoutView reads the
 * ranking type from the host PresidentRankListActivity's title, and initView wires the list, the
 * header and the click handlers. Each onResume calls getAllRankList with state 1. Its response
 * replaces rankingList, copies the totals into the activity's ocount_z, orownum_z and osum_z
 * fields, and is drawn by setdata. Header avatar taps and row taps open PersonalActivity for the
 * chosen entry's uid and mobile.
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
import com.brameria.intelligentCommunity.nearby.activity.PresidentRankListActivity;
import com.brameria.intelligentCommunity.nearby.adapter.RankListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.response.AllRankListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PresidentWeekNumFragment extends BaseFragment {
	private XListView xListView;
	private RankListAdapter adapter;
	private ImageView iv_header1, iv_header2, iv_header3;
	private TextView tv_name1, tv_name2, tv_name3, tv_village1, tv_village2, tv_village3, tv_sale1, tv_sale2, tv_sale3,
			tv_rank;
	/**
	 * Null until the first response sets it, which is why onclickEvent checks for null before
	 * reading its size.
	 */
	private List<RankingList> rankingList;
	/** =1 成交金额排行 =2 成交笔数排行 */
	private int type;
	protected boolean isVisible;

	/**
	 * type remains 0 here until onLayoutView sets it from the activity title.
	 */
	public PresidentWeekNumFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public PresidentWeekNumFragment(int type_b){
		// Whatever is passed here is overwritten by onLayoutView, so the title text alone decides
		// the type.
		type=type_b;
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rank, null);
		// The host must be a PresidentRankListActivity, otherwise this cast throws
		// ClassCastException.
		tv_rank = (TextView) ((PresidentRankListActivity) getActivity()).findViewById(R.id.tv_shuju);
		// Type 2, the deal count, is chosen only when the title equals 成交笔数排行榜 exactly. Every
		// other title gives type 1.
		if(tv_rank.getText().equals("成交笔数排行榜")){
			type=2;
		}else{
			type=1;
		}

		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// type is converted to a string once, here, so the adapter keeps the value it had at this
		// point.
		adapter = new RankListAdapter(parentActivity, type + "");
		// Load-more is disabled, so one page with a requested size of 10 is all the fragment ever
		// shows.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);

		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_president_rank, null);
		// The top-three header scrolls with the list as one of its header rows.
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

		// All three avatars share this fragment as their listener. onclickEvent turns the avatar
		// id back into a list index.
		iv_header1.setOnClickListener(this);
		iv_header2.setOnClickListener(this);
		iv_header3.setOnClickListener(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose id is negative do nothing. The code subtracts 2 from position to get
				// the adapter index, and adapter index k corresponds to rankingList entry k + 3.
				if (id >= 0) {
					RankingList item = (RankingList) adapter.getItem(position - 2);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", item.uid);
					bundle.putString("userid",item.mobile);//个人主页
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				}
			}
		});

	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 *            条件 1-按照总销售额排行 2-按照总成交笔数排行
	 * @param state
	 *            时长 0累计 ; 1周
	 * **/
	private void getAllRankList(int type, int state) {
		// Requests with the logged-in user's uid, a page size of 10 and currentPage from
		// BaseFragment.
		Request request = RequestMaker.getInstance().getAllRankList(
				SoftApplication.softApplication.getUserInfo().uid, type, state, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AllRankListResponse>(getActivity()) {

			@Override
			protected void complete(AllRankListResponse result) {
				// The new list is assigned before the attachment check, and setdata is called
				// regardless of attachment.
				rankingList = result.rankingList;
				// The totals are copied to the activity's _z fields only while it is attached,
				// keeping them apart from the cumulative fragment's _l fields.
				if (getActivity() != null && result != null) {
					((PresidentRankListActivity) getActivity()).ocount_z = result.ocount;
					((PresidentRankListActivity) getActivity()).orownum_z = result.orownum;
					((PresidentRankListActivity) getActivity()).osum_z = result.osum;

				}
				setdata();
			}

			@Override
			protected void closeLoading() {

			}

		});
	}

	private void setdata() {
		// Header slots show rank out of order: slot 2 gets entry 0, slot 1 gets entry 1, slot 3
		// gets entry 2. onclickEvent uses the same mapping, so change both together. A slot is
		// filled only when its entry exists. Type 2 is a deal count, so sum is shown as is.
		// Otherwise it is an amount and goes through StringUtil.getmoney.
		if (rankingList.size() > 0) {
			LoaderImageView.loadimage(rankingList.get(0).imgUrl, iv_header2, SoftApplication.imageLoaderRoundOptions);
			tv_name2.setText(rankingList.get(0).username);
			tv_village2.setText(rankingList.get(0).vName);
			tv_sale2.setText(type == 2 ? rankingList.get(0).sum : StringUtil.getmoney(rankingList.get(0).sum));
		}
		if (rankingList.size() > 1) {
			LoaderImageView.loadimage(rankingList.get(1).imgUrl, iv_header1, SoftApplication.imageLoaderRoundOptions);
			tv_name1.setText(rankingList.get(1).username);
			tv_village1.setText(rankingList.get(1).vName);
			tv_sale1.setText(type == 2 ? rankingList.get(1).sum : StringUtil.getmoney(rankingList.get(1).sum));
		}
		if (rankingList.size() > 2) {
			LoaderImageView.loadimage(rankingList.get(2).imgUrl, iv_header3, SoftApplication.imageLoaderRoundOptions);
			tv_name3.setText(rankingList.get(2).username);
			tv_village3.setText(rankingList.get(2).vName);
			tv_sale3.setText(type == 2 ? rankingList.get(2).sum : StringUtil.getmoney(rankingList.get(2).sum));
		}
		// The adapter gets only entries 3 and up. For example, 7 entries leave 4 list rows. Three
		// or fewer entries empty the list. Header slots without an entry keep their earlier
		// content.
		List<RankingList> rank = new ArrayList<RankingList>();
		if (rankingList.size() > 3) {

			for (int i = 3; i < rankingList.size(); i++) {
				rank.add(rankingList.get(i));
			}
		}

		adapter.setList(rank);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onclickEvent(View view) {
		// Mirrors setdata's slot order: iv_header1 maps to 1, iv_header2 to 0, and any other id to
		// 2.
		int index = view.getId() == R.id.iv_header1 ? 1 : view.getId() == R.id.iv_header2 ? 0 : 2;
		// The null check covers a tap before the first response. The size check ignores a slot
		// whose entry is missing, e.g. iv_header3 with 2 entries.
		if (rankingList == null || rankingList.size() <= index) {
			return;
		}
		switch (view.getId()) {
		case R.id.iv_header1:
			Bundle bundle = new Bundle();
			bundle.putInt("uid", rankingList.get(1).uid);
			bundle.putString("userid",rankingList.get(1).mobile);//个人主页
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
			break;
		case R.id.iv_header2:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("uid", rankingList.get(0).uid);
			bundle1.putString("userid",rankingList.get(0).mobile);//个人主页
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle1);
			break;
		case R.id.iv_header3:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("uid", rankingList.get(2).uid);
			bundle2.putString("userid",rankingList.get(2).mobile);//个人主页
			ActivitySkipUtil.skip(context, PersonalActivity.class, bundle2);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches with state 1 on every resume, so the weekly ranking and totals update after
		// returning from a profile.
		getAllRankList(type, 1);
	}

}
