/*
 * Lets the user pick up to three category tags and returns them to the caller. getCategory loads
 * category groups into the adapter, and each row draws its group's tags, highlighting any already
 * in addList. Tag clicks toggle membership in addList and rebuild category as a comma-separated id
 * string. The submit button puts category and addList into the result intent with RESULT_OK.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.square.bean.CategoryList;
import com.brameria.intelligentCommunity.square.bean.RgeList;
import com.brameria.intelligentCommunity.square.response.CategoryResponse;
import com.brameria.intelligentCommunity.widget.XListView;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.brameria.intelligentCommunity.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */
public class ChosseCategoryActivity extends BaseActivity {

	private XListView xListview;
	private ChosseCategoryAdapter adapter;
	protected List<CategoryList> rgeList;
	/**
	 * Selected tags shared by every row; capped at three by the click handler and returned as a
	 * serializable extra.
	 */
	private ArrayList<RgeList> addList;
	/**
	 * Comma-separated ids from addList, rebuilt on each tag click; null until the first click.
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
		// Neither pull gesture is enabled, so the category list is loaded only once.
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(false);
		adapter = new ChosseCategoryAdapter(this);
		xListview.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		getCategory();
		// Starts with no tags selected.
		addList = new ArrayList<RgeList>();
	}

	private void getCategory() {
		Request request = RequestMaker.getInstance().getCategory();
		getNetWorkData(request, new AbstractOnCompleteListener<CategoryResponse>(this) {

			@Override
			protected void complete(CategoryResponse result) {
				rgeList = result.rgeList;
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
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// category may still be null here if no tag was clicked.
			bundle.putString("category", category);
			bundle.putSerializable("addList", addList);
			intent.putExtras(bundle);
			// Only this branch sets a result; the back icon finishes without one.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private class ChosseCategoryAdapter extends ArrayListAdapter<CategoryList> {

		public ChosseCategoryAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_category, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tagview = (TagListView) convertView.findViewById(R.id.tagview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tags are rebuilt on every getView call, including when a row view is reused; a tag in
			// addList is shown selected again.
			final CategoryList categoryList = mList.get(position);
			final List<RgeList> list = categoryList.list;
			ArrayList<Tag> mTags = new ArrayList<Tag>();
			// One Tag per item in the group, carrying its id, name and RgeList; membership in
			// addList, tested with RgeList.equals, decides the highlighted style.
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
				public void onTagClick(final TagView tagView, Tag tag) {
					// The tapped view is highlighted first; the check below may revert it.
					tagView.setBackgroundResource(R.drawable.common_red_btn_normal);
					tagView.setTextColor(getResources().getColor(R.color.white));
					RgeList selectedRge = tag.getRgeList();
					// Below three selections a tap toggles the item; at three, only removal is
					// allowed and an attempt to add shows a toast.
					if (addList.size() < 3) {
						if (addList.contains(selectedRge)) {
							addList.remove(selectedRge);
						} else {
							addList.add(selectedRge);
						}
					} else {
						if (addList.contains(selectedRge)) {
							addList.remove(selectedRge);
						} else {
							showToast("您最多只能选择三个标签");
						}
					}
					// The style follows the final membership: highlighted when selected, plain
					// edittext background otherwise.
					if (addList.contains(selectedRge)) {
						tagView.setBackgroundResource(R.drawable.common_red_btn_normal);
						tagView.setTextColor(getResources().getColor(R.color.white));
					} else {
						tagView.setBackgroundResource(R.drawable.edittext_bg);
						tagView.setTextColor(getResources().getColor(R.color.text_color2));
					}
					// Rebuilt from scratch so the order follows addList; e.g. ids 4 then 9 give
					// "4,9", and an empty list gives an empty string.
					category = "";
					for (int i = 0; i < addList.size(); i++) {
						RgeList rge = addList.get(i);
						if (i == 0) {
							category = category + rge.id;
						} else {
							category = category + "," + rge.id;
						}
					}
				}
			});
			holder.tv_name.setText(categoryList.name);
			return convertView;
		}

		/**
		 * Caches the row's name and tag views on convertView so reused rows skip findViewById.
		 */
		private class ViewHolder {
			TextView tv_name;
			public TagListView tagview;
		}
	}
}
