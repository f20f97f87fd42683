/*
 * Binds each RadioBean broadcast item to a recycled row, showing either a link block or a plain
 * title, praise and pin icons chosen from string flags, the praise count, optional content, the
 * post time, an image grid and a tag grid. Clicks on the praise, pin, unpin and delete icons go to
 * listener objects set through the four setters. The adapter never changes an item or icon itself;
 * it hands the listener the item id and the row's views so the listener can update them. Tapping
 * the link block opens SpHActivity with the item's url in a Bundle.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.SpHActivity;
import com.brameria.intelligentCommunity.nearby.bean.RadioBean;
import com.brameria.intelligentCommunity.nearby.bean.TagBean;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadcastAdapter extends ArrayListAdapter<RadioBean> {
	/**
	 * Callbacks read at click time, not at bind time, so a listener set after rows are built still
	 * receives their clicks; while a field is null, clicks on its icons do nothing.
	 */
	public Praise praise;
	public Delete delete;
	public IsTop istop;
	public DisTop distop;

	public void setOnPraiseListener(Praise praise) {
		this.praise = praise;
	}

	public void setDelete(Delete delete) {
		this.delete = delete;
	}

	public void setOnIsTopListener(IsTop istop) {
		this.istop = istop;
	}

	public void setOnDisTopListener(DisTop distop) {
		this.distop = distop;
	}

	public BroadcastAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is stored as the row's tag so a recycled row skips the findViewById lookups.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cast, null);
			holder = new ViewHolder();

			holder.rl_lianjie = (RelativeLayout) convertView
					.findViewById(R.id.rl_lianjie);
			holder.iv_lianjie = (ImageView) convertView
					.findViewById(R.id.iv_lianjie);

			holder.iv_zan_kong = (ImageView) convertView
					.findViewById(R.id.iv_zan_kong);
			holder.iv_zan_shi = (ImageView) convertView
					.findViewById(R.id.iv_zan_shi);

			holder.iv_zhiding_hui = (ImageView) convertView
					.findViewById(R.id.iv_zhiding_hui);
			holder.iv_zhiding_hei = (ImageView) convertView
					.findViewById(R.id.iv_zhiding_hei);
			holder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zanshu = (TextView) convertView
					.findViewById(R.id.tv_zanshu);
			holder.tv_title1 = (TextView) convertView
					.findViewById(R.id.tv_title1);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.item_imgs = (GridView) convertView
					.findViewById(R.id.item_imgs);
			holder.item_tags = (GridView) convertView
					.findViewById(R.id.item_tags);
			holder.ll_click = (LinearLayout) convertView
					.findViewById(R.id.ll_click);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches on every bind because a recycled row keeps whatever
		// the previous item left; ll_click is hidden only when the user's type is 1.
		if (SoftApplication.softApplication.getUserInfo().type == 1) {
			holder.ll_click.setVisibility(View.GONE);
		} else {
			holder.ll_click.setVisibility(View.VISIBLE);
		}

		final RadioBean radioList = mList.get(position);
		// A non-empty url shows the link block with the title in tv_title and hides tv_title1;
		// otherwise the title goes to tv_title1 and the link block is hidden.
		if (StringUtil.isNotNull(radioList.url)) {
			holder.rl_lianjie.setVisibility(View.VISIBLE);
			holder.tv_title.setText(radioList.title);
			holder.tv_title1.setVisibility(View.GONE);
		} else {
			holder.rl_lianjie.setVisibility(View.GONE);
			holder.tv_title1.setVisibility(View.VISIBLE);
			holder.tv_title1.setText(radioList.title);
		}
		// ispraise is dereferenced, so it must be non-null; "1" shows the filled icon, "0" the
		// empty one, and any other value leaves both icons as the recycled row had them.
		if (radioList.ispraise.equals("1")) {
			holder.iv_zan_kong.setVisibility(View.GONE);
			holder.iv_zan_shi.setVisibility(View.VISIBLE);
		} else if (radioList.ispraise.equals("0")) {
			holder.iv_zan_kong.setVisibility(View.VISIBLE);
			holder.iv_zan_shi.setVisibility(View.GONE);
		}
		// "0" shows iv_zhiding_hei, whose click calls distop; any other value shows
		// iv_zhiding_hui, whose click calls istop.
		if (radioList.istop.equals("0")) {
			holder.iv_zhiding_hei.setVisibility(View.VISIBLE);
			holder.iv_zhiding_hui.setVisibility(View.GONE);
		} else {
			holder.iv_zhiding_hei.setVisibility(View.GONE);
			holder.iv_zhiding_hui.setVisibility(View.VISIBLE);
		}
		holder.tv_zanshu.setText(radioList.totalpraises);
		if (StringUtil.isNotNull(radioList.content)) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(radioList.content);
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

		holder.tv_time.setText(radioList.posttime);
		holder.item_imgs.setClickable(false);
		holder.item_imgs.setPressed(false);
		holder.item_imgs.setEnabled(false);
		// Emptiness is judged on the trimmed toString of imgs; a new CircleImgGridViewAdapter is
		// built on every bind.
		if (StringUtil.isNotNull(radioList.imgs.toString().trim())) {
			holder.item_imgs.setVisibility(View.VISIBLE);
			holder.item_imgs.setAdapter(new CircleImgGridViewAdapter(context,
					radioList.imgs));
		} else {
			holder.item_imgs.setVisibility(View.GONE);
		}
		// Only each tag's name is copied into a MomentTag; taglist must be non-null, and an empty
		// list still sets an empty adapter on the tag grid.
		List<TagBean> tagBeen = radioList.taglist;
		ArrayList<MomentTag> arrayList = new ArrayList<MomentTag>();
		if (tagBeen.size() > 0) {
			for (int i = 0; i < tagBeen.size(); i++) {
				MomentTag momentTag = new MomentTag();
				momentTag.name = tagBeen.get(i).name;
				arrayList.add(momentTag);
			}
		}
		holder.item_tags.setAdapter(new TagGridViewAdapter(context, arrayList));

		// Listeners are replaced on each bind and capture the final radioList, so a click acts on
		// the item the row currently shows.
		holder.rl_lianjie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("url", radioList.url);
				ActivitySkipUtil.skip(context, SpHActivity.class, bundle);
			}
		});

		// Both praise icons call the same callback; the listener decides whether the tap adds or
		// removes the praise, using the views it is given.
		holder.iv_zan_kong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (praise != null) {
					praise.praise(radioList.id, holder.iv_zan_shi,
							holder.iv_zan_kong, holder.tv_zanshu);
				}
			}
		});

		holder.iv_zan_shi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (praise != null) {
					praise.praise(radioList.id, holder.iv_zan_shi,
							holder.iv_zan_kong, holder.tv_zanshu);
				}
			}
		});
		holder.iv_zhiding_hui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (istop != null) {
					istop.istop(radioList.id, holder.iv_zhiding_hei,
							holder.iv_zhiding_hui);
				}
			}
		});

		holder.iv_zhiding_hei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (distop != null) {
					distop.distop(radioList.id, holder.iv_zhiding_hei,
							holder.iv_zhiding_hui);
				}
			}
		});

		// Delete receives the whole bean rather than just its id.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delete != null) {
					delete.delete(radioList);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_lianjie, iv_zan_kong, iv_zan_shi, iv_zhiding_hui,
				iv_zhiding_hei, iv_delete;
		TextView tv_time, tv_zanshu, tv_title1, tv_content, tv_title;
		RelativeLayout rl_lianjie;
		GridView item_imgs, item_tags;
		LinearLayout ll_click;
	}

	/**
	 * The implementer gets both praise icons and the count view so it can swap icon visibility and
	 * update the count after its request.
	 */
	public interface Praise {
		void praise(String id, ImageView iv_zan_shi, ImageView iv_zan_kong,
				TextView tv_zanshu);
	}

	public interface Delete {
		void delete(RadioBean radio);
	}

	/**
	 * IsTop and DisTop receive the same two pin icons in the same order; only the method called
	 * differs.
	 */
	public interface IsTop {
		void istop(String id, ImageView iv_zhiding_hei, ImageView iv_zhiding_hui);
	}

	public interface DisTop {
		void distop(String id, ImageView iv_zhiding_hei, ImageView iv_zhiding_hui);
	}

}
