/*
 * Shows a paged leaderboard inside a CommissionertRankListActivity. The top three entries fill a
 * header with avatar, name, village and sum, and every later entry goes to the list adapter.
 * onResume starts a fresh load from page 0, and pull-to-refresh and load-more reuse
 * getAllRankList. The shared xListViewFlag (100, 101, 102) tells these apart, and the completion
 * callback reads it to replace or append rankingList. Each response also copies its ocount,
 * orownum and osum onto the host activity, and header taps and row taps both open PersonalActivity
 * with the entry's uid and mobile.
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

public class CommissionerWeekNumFragment extends BaseFragment
{
	private TextView tv_rank;
	private XListView xListView;
	private ImageView iv_header1, iv_header2, iv_header3;
	private TextView tv_name1;
	private TextView tv_name2;
	private TextView tv_name3;
	private TextView tv_village1;
	private TextView tv_village2;
	private TextView tv_village3;
	private TextView tv_sale1;
	private TextView tv_sale2;
	private TextView tv_sale3;
	/**
	 * Null until the first response arrives. A fresh load or refresh replaces it and load more
	 * appends to it. It holds every entry, including the three shown in the header.
	 */
	private List<RankingList> rankingList;
	private RankListAdapter adapter;
	/**
	 * Board kind sent with each request and given to the adapter as a string; onLayoutView
	 * replaces whatever the constructor set.
	 */
	private int type;
	protected boolean isVisible;

	public CommissionerWeekNumFragment()
	{
	}

	@SuppressLint("ValidFragment")
	public CommissionerWeekNumFragment(int type_b)
	{
		this.type = type_b;
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_rank, null);
		// Reads the board title from the host activity's view, so this fragment must be attached
		// to a CommissionertRankListActivity or the cast fails.
		tv_rank = (TextView) ((CommissionertRankListActivity) getActivity()).findViewById(R.id.tv_shuju);
		if (tv_rank.getText().equals("成交笔数排行榜"))
			type = 2;// 2代表成交笔数 1代表成交金额
		else
			type = 1;
		return view;
	}

	@Override
	protected void initView(View container)
	{
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// The adapter is built after onLayoutView has set type, so it receives "1" or "2".
		adapter = new RankListAdapter(parentActivity, type + "");
		// Load more starts off and is switched on only after a response returns a full page of 10.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_president_rank, null);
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
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (id >= 0)
				{
					// Subtracting two turns the list position into an adapter index. Adapter index
					// 0 is rank 4, because setdata gives the adapter only entries from index 3 on.
					RankingList rankingList = (RankingList) adapter.getItem(position - 2);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", rankingList.uid);
					bundle.putString("userid", rankingList.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// Without a network the refresh spinner stops at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
				{
					xListView.stopRefresh();
				}
				else
				{
					// Refresh restarts at page 0, and flag 101 makes the callback replace
					// rankingList.
					currentPage = 0;
					xListViewFlag = 101;
					getAllRankList(type,1);
				}
			}

			@Override
			public void onLoadMore()
			{
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
				{
					xListView.stopLoadMore();
				}
				else
				{
					// currentPage is left alone here; getAllRankList asks for the page after it.
					xListViewFlag = 102;
					getAllRankList(type,1);
				}
			}
		});
	}

	/**
	 * 获取排行榜
	 */
	private void getAllRankList(int type, int status)
	{
		showProgressDialog();
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Asks for 10 entries of the given page for the current user's uid.
		Request request = RequestMaker.getInstance().getAllRankList(SoftApplication.softApplication.getUserInfo().uid, type, status, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<AllRankListResponse>(getActivity())
		{
			@Override
			protected void complete(AllRankListResponse result)
			{
				// Reached only on success, so a failed load more leaves currentPage unchanged and
				// the next attempt asks for the same page again. Example: with currentPage 0, load
				// more asks for page 1, and currentPage becomes 1 once that page arrives.
				currentPage = page;
				// 100: 普通加载, 101: 下拉刷新, 102: 加载更多
				if (xListViewFlag == 100)
				{
					rankingList = result.rankingList;
				}
				else if (xListViewFlag == 101)
				{
					rankingList = result.rankingList;
				}
				else if (xListViewFlag == 102)
				{
					// Load more appends, so earlier pages stay and the header keeps showing ranks
					// 1 to 3.
					rankingList.addAll(result.rankingList);
				}
				// Copies the response totals onto the host activity's fields, skipped when the
				// fragment is no longer attached.
				if (getActivity() != null && result != null)
				{
					((CommissionertRankListActivity) getActivity()).ocount_z = result.ocount;
					((CommissionertRankListActivity) getActivity()).orownum_z = result.orownum;
					((CommissionertRankListActivity) getActivity()).osum_z = result.osum;
				}
				setdata();
				// A short page turns load more off: 10 entries keep it on, 7 switch it off.
				if (result.rankingList.size() < 10)
				{
					xListView.setPullLoadEnable(false);
				}
				else
				{
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading()
			{
				// Runs after either outcome and stops only the spinner that matches the current
				// flag; flag 100 has none to stop.
				dismissProgressDialog();
				if (xListViewFlag == 101)
				{
					xListView.stopRefresh();
				}
				else if (xListViewFlag == 102)
				{
					xListView.stopLoadMore();
				}
			}
		});
	}

	private void setdata()
	{
		// Each header slot is filled only when its entry exists.
		// Header slot 2 shows rank 1, slot 1 shows rank 2 and slot 3 shows rank 3. onclickEvent
		// uses the same mapping.
		if (rankingList.size() > 0)
		{
			LoaderImageView.loadimage(rankingList.get(0).imgUrl, iv_header2, SoftApplication.imageLoaderRoundOptions);
			tv_name2.setText(rankingList.get(0).username);
			tv_village2.setText(rankingList.get(0).vName);
			tv_sale2.setText(rankingList.get(0).sum);
		}
		if (rankingList.size() > 1)
		{
			LoaderImageView.loadimage(rankingList.get(1).imgUrl, iv_header1, SoftApplication.imageLoaderRoundOptions);
			tv_name1.setText(rankingList.get(1).username);
			tv_village1.setText(rankingList.get(1).vName);
			tv_sale1.setText(rankingList.get(1).sum);
		}
		if (rankingList.size() > 2)
		{
			LoaderImageView.loadimage(rankingList.get(2).imgUrl, iv_header3, SoftApplication.imageLoaderRoundOptions);
			tv_name3.setText(rankingList.get(2).username);
			tv_village3.setText(rankingList.get(2).vName);
			tv_sale3.setText(rankingList.get(2).sum);
		}

		// Entries from index 3 on go to the adapter. Three or fewer entries give it an empty list,
		// which clears rows left by an earlier load.
		List<RankingList> list = new ArrayList<RankingList>();
		if (rankingList.size() > 3)
		{
			for (int i = 3; i < rankingList.size(); i++)
			{
				list.add(rankingList.get(i));
			}
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onclickEvent(View view)
	{
		// Maps the tapped header to its rankingList index (header1 to 1, header2 to 0, header3 to
		// 2). It returns when that entry is missing, for example a tap on header3 with only two
		// entries, or any tap before data has loaded.
		int index = view.getId() == R.id.iv_header1 ? 1 : view.getId() == R.id.iv_header2 ? 0 : 2;
		if (rankingList == null || rankingList.size() <= index)
			return;
		switch (view.getId())
		{
			case R.id.iv_header1:
				Bundle bundle = new Bundle();
				bundle.putInt("uid", rankingList.get(1).uid);
				bundle.putString("userid", rankingList.get(1).mobile);
				ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				break;
			case R.id.iv_header2:
				Bundle bundle2 = new Bundle();
				bundle2.putInt("uid", rankingList.get(0).uid);
				bundle2.putString("userid", rankingList.get(0).mobile);
				ActivitySkipUtil.skip(context, PersonalActivity.class, bundle2);
				break;
			case R.id.iv_header3:
				Bundle bundle3 = new Bundle();
				bundle3.putInt("uid", rankingList.get(2).uid);
				bundle3.putString("userid", rankingList.get(2).mobile);
				ActivitySkipUtil.skip(context, PersonalActivity.class, bundle3);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, from page 0.
		currentPage = 0;
		// Flag 100 makes the callback replace rankingList, and closeLoading then stops no spinner;
		// status 1 is sent with the request.
		xListViewFlag = 100;
		getAllRankList(type, 1);
	}
}
