/*
 * Shows a single-page leaderboard in a PresidentRankListActivity. The top three entries fill a
 * header, the rest go to the list adapter, and taps on either open PersonalActivity for that
 * entry. Each onResume sends one request with status 2 at currentPage. The response replaces
 * rankingList, copies its ocount, orownum and osum onto the host activity, and redraws through
 * setdata. No refresh or load-more listener is set, so only the page at currentPage is shown.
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

public class PresidentMonthNumFragment extends BaseFragment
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
	 * Starts empty rather than null, so setdata and onclickEvent can check its size before the
	 * first response.
	 */
	private List<RankingList> rankingList = new ArrayList<RankingList>();
	private RankListAdapter adapter;
	/**
	 * Board kind, with 2 for counts; setdata treats any other value as an amount. onLayoutView
	 * sets it from the activity's title, replacing any constructor value.
	 */
	private int type;

	public PresidentMonthNumFragment()
	{
	}

	@SuppressLint("ValidFragment")
	public PresidentMonthNumFragment(int type_b)
	{
		this.type = type_b;
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_rank, null);
		// Needs a PresidentRankListActivity host, and the title text picks the board.
		tv_rank = (TextView) ((PresidentRankListActivity) getActivity()).findViewById(R.id.tv_shuju);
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
		// Built after onLayoutView has set type, so the adapter gets "1" or "2".
		adapter = new RankListAdapter(parentActivity, type + "");
		// Load more is switched off here, and with no refresh or load-more listener nothing turns
		// it back on.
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
					// 0 is rank 4, since setdata hands the adapter only entries from index 3 on.
					RankingList rankingList = (RankingList) adapter.getItem(position - 2);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", rankingList.uid);
					bundle.putString("userid", rankingList.mobile);
					ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * 获取排行榜
	 */
	private void getAllRankList(int type, int status)
	{
		// Asks for 10 entries at currentPage for the current user's uid, with the status the
		// caller passes.
		Request request = RequestMaker.getInstance().getAllRankList(SoftApplication.softApplication.getUserInfo().uid, type, status, 10,
				currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<AllRankListResponse>(getActivity())
		{
			@Override
			protected void complete(AllRankListResponse result)
			{
				// Each response replaces the whole list, and no paging state is kept.
				rankingList = result.rankingList;
				// Copies the response totals onto the host activity's fields, skipped when the
				// fragment is no longer attached.
				if (getActivity() != null && result != null)
				{
					((PresidentRankListActivity) getActivity()).ocount_y = result.ocount;
					((PresidentRankListActivity) getActivity()).orownum_y = result.orownum;
					((PresidentRankListActivity) getActivity()).osum_y = result.osum;
				}
				setdata();
			}

			// Left empty because this request starts no progress dialog or list spinner.
			@Override
			protected void closeLoading()
			{

			}
		});
	}

	private void setdata()
	{
		// Each slot is filled only when its entry exists. Slot 2 holds rank 1, slot 1 rank 2
		// and slot 3 rank 3, matching onclickEvent. Count boards (type 2) show sum as received.
		// Amount boards pass it through StringUtil.getmoney first.
		if (rankingList.size() > 0)
		{
			LoaderImageView.loadimage(rankingList.get(0).imgUrl, iv_header2, SoftApplication.imageLoaderRoundOptions);
			tv_name2.setText(rankingList.get(0).username);
			tv_village2.setText(rankingList.get(0).vName);
			tv_sale2.setText(type == 2 ? rankingList.get(0).sum : StringUtil.getmoney(rankingList.get(0).sum));
		}
		if (rankingList.size() > 1)
		{
			LoaderImageView.loadimage(rankingList.get(1).imgUrl, iv_header1, SoftApplication.imageLoaderRoundOptions);
			tv_name1.setText(rankingList.get(1).username);
			tv_village1.setText(rankingList.get(1).vName);
			tv_sale1.setText(type == 2 ? rankingList.get(1).sum : StringUtil.getmoney(rankingList.get(1).sum));
		}
		if (rankingList.size() > 2)
		{
			LoaderImageView.loadimage(rankingList.get(2).imgUrl, iv_header3, SoftApplication.imageLoaderRoundOptions);
			tv_name3.setText(rankingList.get(2).username);
			tv_village3.setText(rankingList.get(2).vName);
			tv_sale3.setText(type == 2 ? rankingList.get(2).sum : StringUtil.getmoney(rankingList.get(2).sum));
		}

		// Ranks 4 onward go to the adapter. Three or fewer entries give it an empty list, which
		// clears earlier rows.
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
		// 2). Before the first response the list is empty, so every tap returns here.
		int index = view.getId() == R.id.iv_header1 ? 1 : view.getId() == R.id.iv_header2 ? 0 : 2;
		if (rankingList.size() <= index)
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
		// Reloads on each resume with status 2, at whatever page currentPage holds.
		getAllRankList(type,2);
	}
}
