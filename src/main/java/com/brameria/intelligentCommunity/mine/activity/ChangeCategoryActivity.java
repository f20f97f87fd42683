/*
 * Lets the user pick up to three service tags, grouped by category, and submit them. getCategory
 * fetches the category list and hands it to the inner adapter, whose rows render each category's
 * tags in a TagListView. Tapping a tag toggles its RgeList in the shared addList and rebuilds the
 * comma-separated category string from it. The submit button refuses an empty addList; otherwise
 * it sends category with the current user's uid and closes the screen on success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.square.bean.CategoryList;
import com.brameria.intelligentCommunity.square.bean.RgeList;
import com.brameria.intelligentCommunity.square.response.CategoryResponse;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.brameria.intelligentCommunity.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public class ChangeCategoryActivity extends BaseActivity {

	private XListView xListview;
	private ChosseCategoryAdapter adapter;
	/**
	 * Categories from the server; after the fetch this is also the adapter's backing list.
	 */
	protected List<CategoryList> rgeList;
	/**
	 * Selected tags in tap order, shared by the adapter rows and the submit check; it never holds
	 * more than three, because additions stop once its size reaches three.
	 */
	private ArrayList<RgeList> addList;
	/**
	 * Comma-joined ids of addList, rebuilt after every tag tap; it stays null until the first tap,
	 * but submit only sends it when addList is non-empty, which takes a tap.
	 */
	private String category;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_chossecategory);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		xListview = (XListView) findViewById(R.id.xlistview);
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(false);
		adapter = new ChosseCategoryAdapter(this);
		xListview.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		getCategory();
		// addList must exist before any row is bound or submit is tapped, because getView and
		// onClickEvent read it without a null check.
		addList = new ArrayList<RgeList>();
	}

	private void getCategory() {
		Request request = RequestMaker.getInstance().getCategory();
		getNetWorkData(request, new AbstractOnCompleteListener<CategoryResponse>(this) {
			@Override
			protected void complete(CategoryResponse result) {
				rgeList = result.rgeList;
				// Replaces the adapter contents, so the list shows nothing until this response
				// arrives.
				adapter.setList(rgeList);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_tijiao:
			if (addList.size() == 0) {
				showToast("您尚未选择类型");
			} else {
				ChangeCategory();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 保存free服务类型
	 */
	private void ChangeCategory() {
		showProgressDialog("修改中...");
		// Sends the current category string; uid comes from the application-wide user info, which
		// must already be set.
		Request request = RequestMaker.getInstance().ChangeCategory(SoftApplication.softApplication.getUserInfo().uid, category);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private class ChosseCategoryAdapter extends ArrayListAdapter<CategoryList> {

		public ChosseCategoryAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_category, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tagview = (TagListView) convertView.findViewById(R.id.tagview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Tags are rebuilt and the click listener re-attached on every bind, so a recycled row
			// never keeps the previous position's tags; a tag in addList is shown selected again.
			CategoryList categoryList = mList.get(position);
			List<RgeList> list = categoryList.list;

			ArrayList<Tag> mTags = new ArrayList<Tag>();

			for (int i = 0; i < list.size(); i++) {
				Tag tag = new Tag();
				tag.setId(list.get(i).id);
				tag.setChecked(true);
				tag.setTitle(list.get(i).name);
				tag.setRgeList(list.get(i));
				if (addList.contains(list.get(i))) {
					tag.setBackgroundResId(R.drawable.common_red_btn_normal);
					tag.setTextcolorResId(R.color.white);
				}
				mTags.add(tag);
			}

			holder.tagview.setmTagView(1);
			holder.tagview.setTags(mTags);
			holder.tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
				@Override
				public void onTagClick(TagView tagView, Tag tag) {

					tagView.setBackgroundResource(R.drawable.common_red_btn_normal);
					tagView.setTextColor(getResources().getColor(R.color.white));
					RgeList rge = tag.getRgeList();
					// Below three selections a tap toggles membership; at three, only removal is
					// allowed and a new tag shows a toast instead. Example: with ids 2, 5 and 9
					// selected, tapping 4 leaves addList unchanged.
					if (addList.size() < 3) {
						if(addList.contains(rge)){
							addList.remove(rge);
						}else{
							addList.add(rge);
						}
					} else {
						if(addList.contains(rge)){
							addList.remove(rge);
						}else{
							showToast("您最多只能选择三个标签");
						}
					}
					// The highlight applied at the top of the handler is overwritten here from the
					// final membership, so a deselected or rejected tag goes back to the plain
					// style.
					if(addList.contains(rge)){
						tagView.setBackgroundResource(R.drawable.common_red_btn_normal);
						tagView.setTextColor(getResources().getColor(R.color.white));
					}else{
						tagView.setBackgroundResource(R.drawable.edittext_bg);
						tagView.setTextColor(getResources().getColor(R.color.text_color2));
					}
					// Example: addList ids 4 then 11 give "4,11"; an empty addList leaves category
					// as an empty string, though submit blocks that case.
					category = "";
					for (int i = 0; i < addList.size(); i++) {
						RgeList rgeItem = addList.get(i);
						if (i == 0) {
							category = rgeItem.id + "";
						} else {
							category = category + "," + rgeItem.id;
						}
					}
				}
			});
			holder.tv_name.setText(categoryList.name);
			return convertView;
		}

		/**
		 * Holds the row's views in the convertView tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView tv_name;
			public TagListView tagview;
		}
	}
}
