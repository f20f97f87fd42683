/*
 * Shows one person's circle posts under a header of cover, avatar and name, loading ten posts per
 * page through getDynamic. The date returned with the first page is kept and sent with every later
 * page. Pull-to-refresh and a return from the detail screen reset the page and date through
 * reload, while load-more asks for the next page. xListViewFlag records which of these started a
 * load, and the completion handler uses it both to choose between appending and replacing the list
 * and to stop the matching indicator.
 */
package com.brameria.intelligentCommunity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.circle.bean.MyDynamic;
import com.brameria.intelligentCommunity.circle.response.MyDynamicResponse;
import com.brameria.intelligentCommunity.mine.activity.ChooseBGPicActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 一个人的朋友圈：封面、头像、名字，下面是他发的动态，每页10条
 * <p>
 * 参数 "uid"、"userMobile"、"flag"（与此人的关系）、"avatar"、"username"、"frontcover"。
 * 看自己的用 getMyDynamic，看别人的用 getOthersDynamic；点一条进圈子详情。
 * 自己的封面可点开 ChooseBGPicActivity 更换，换过后返回 RESULT_OK。
 */
public class PersonalCommunityCircleActivity extends BaseActivity {

	/** 打开圈子详情的请求码，详情里删了动态会返回 RESULT_OK */
	private static final int CIRCLEDETAIL = 320;

	private int uid;
	/**
	 * flag is the relation to this person and is passed only to getOthersDynamic.
	 */
	private int flag;
	private String userMobile;
	private String frontcover;
	private boolean isMine;
	/** 第一页返回的时间，后面的页都带着它 */
	private String date;
	private List<MyDynamic> list;
	private XListView xListView;
	private ImageView iv_cover;
	private DynamicAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personal_circle);
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getInt("uid");
		flag = bundle.getInt("flag");
		userMobile = bundle.getString("userMobile");
		frontcover = bundle.getString("frontcover");
		// isMine decides the title, whether the cover is clickable, which request getDynamic sends
		// and whether onResume tracks cover changes.
		isMine = uid == SoftApplication.softApplication.getUserInfo().uid;
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle(isMine ? "我的朋友圈" : "朋友圈");
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		xListView = (XListView) findViewById(R.id.xlistview);
		View header = LayoutInflater.from(this).inflate(R.layout.header_personal_circle, null);
		// The header is added before setAdapter, as older ListView versions require. Together with
		// the refresh header, it shifts every post row down by two positions.
		xListView.addHeaderView(header);
		iv_cover = (ImageView) header.findViewById(R.id.iv_cover);
		((TextView) header.findViewById(R.id.tv_name)).setText(bundle.getString("username"));
		LoaderImageView.loadimage(bundle.getString("avatar"), (ImageView) header.findViewById(R.id.nv_avatar),
				SoftApplication.imageLoaderRoundOptions);
		showCover();
		if (isMine) {
			iv_cover.setOnClickListener(this);
		}
		adapter = new DynamicAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 刷新头和封面头各占一个位置
				int index = position - 2;
				// For example, position 2 gives index 0, the first post. Positions 0 and 1, and
				// any footer row past the last post, fail this check and open nothing.
				if (index >= 0 && index < adapter.getCount()) {
					MyDynamic dynamic = (MyDynamic) adapter.getItem(index);
					Bundle extras = new Bundle();
					// The post id arrives as a string and must parse as an int, or parseInt throws
					// NumberFormatException.
					extras.putInt("cid", Integer.parseInt(dynamic.id));
					ActivitySkipUtil.skipForResult(PersonalCommunityCircleActivity.this,
							PersonalCommunityCircleDetailActivity.class, extras, CIRCLEDETAIL);
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					// With no network the spinner is stopped at once, so it does not keep turning
					// with no request behind it.
					xListView.stopRefresh();
				} else {
					reload(101);
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Load-more keeps currentPage and date as they are, and getDynamic works out
					// the next page from this flag.
					xListViewFlag = 102;
					getDynamic();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The first load uses the flag and page as they stand; any flag other than 102 makes the
		// result replace the list.
		getDynamic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从 ChooseBGPicActivity 回来时封面可能已经换了
		String current = SoftApplication.softApplication.getUserInfo().frontcover;
		// onResume also runs right after the first start, so if the stored cover differs from the
		// frontcover extra it takes over at once. A null stored cover never replaces the one
		// shown.
		if (isMine && current != null && !current.equals(frontcover)) {
			frontcover = current;
			showCover();
			// Tells the opener that the cover changed.
			setResult(Activity.RESULT_OK);
		}
	}

	private void showCover() {
		if (StringUtil.isNotNull(frontcover)) {
			LoaderImageView.loadimage(frontcover, iv_cover, SoftApplication.imageLoaderOptions_bg);
		} else {
			// Otherwise the built-in background is set, which also removes any earlier image.
			iv_cover.setImageResource(R.drawable.personal_bg);
		}
	}

	/**
	 * Starts over from the first page. Clearing date lets the next page-0 reply supply a fresh
	 * one. The flag is 100 for a return from the detail screen and 101 for pull-to-refresh.
	 */
	private void reload(int flag) {
		currentPage = 0;
		date = null;
		xListViewFlag = flag;
		getDynamic();
	}

	private void getDynamic() {
		Request request;
		// 加载更多时请求下一页，成功后才记下页码
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// For example, with currentPage 2 and flag 102 the request asks for page 3. Only complete
		// sets currentPage to 3, so a failed load leaves it at 2 and the next load-more asks for
		// page 3 again.
		if (isMine) {
			request = RequestMaker.getInstance().getMyDynamic(uid, date, 10, page);
		} else {
			// For someone else, the request also needs the mobile number, the relation flag and
			// the current village id as a string.
			request = RequestMaker.getInstance().getOthersDynamic(userMobile, flag,
					SoftApplication.softApplication.getMyVillage().vid + "", date, 10, page);
		}
		getNetWorkData(request, new AbstractOnCompleteListener<MyDynamicResponse>(this) {

			@Override
			protected void complete(MyDynamicResponse result) {
				currentPage = page;
				if (currentPage == 0) {
					// Only page 0 takes the date, and later replies leave it unchanged.
					date = result.date;
				}
				// 100、101 换成新的一页，102 接在后面
				if (xListViewFlag == 102 && list != null) {
					list.addAll(result.list);
				} else {
					// A 102 that arrives before any list exists also lands here and simply takes
					// the reply's list.
					list = result.list;
				}
				adapter.setList(list);
				// A full page of 10 leaves load-more on, and fewer means this was the last page.
				// If exactly 10 posts remained, one more load-more returns an empty page and then
				// turns it off.
				xListView.setPullLoadEnable(result.list.size() >= 10);
			}

			@Override
			protected void closeLoading() {
				// Flag 100 shows no pull indicator, so nothing needs stopping for it.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns RESULT_OK, so the list is reloaded from page 0 and a removed
		// post drops out.
		if (requestCode == CIRCLEDETAIL && resultCode == RESULT_OK) {
			reload(100);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.iv_cover) {
			// Only reachable for the owner, since initView sets this listener only when isMine is
			// true; the new cover then shows through onResume.
			ActivitySkipUtil.skip(this, ChooseBGPicActivity.class);
		}
	}

	/** 一条动态：时间、内容、图片 */
	private static class DynamicAdapter extends ArrayListAdapter<MyDynamic> {

		DynamicAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused without a holder, so every view is looked up again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_personal_circle, parent, false);
			}
			MyDynamic dynamic = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.circleTimeLogic(dynamic.postTime));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(dynamic.content);
			GridView item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
			if (StringUtil.isNotNull(dynamic.img)) {
				// A new grid adapter is built on each bind from the post's img string.
				item_imgs.setAdapter(new CircleImgGridViewAdapter(context, dynamic.img));
				item_imgs.setVisibility(View.VISIBLE);
			} else {
				// Hiding the grid is needed because a reused row may still show the images of an
				// earlier post.
				item_imgs.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
