/*
 * Shows ranking rows from item_rank_list with the rank number, avatar, username, vName and a
 * figure. The figure's format depends on the type string passed at construction: type "1" formats
 * sum as money through StringUtil.getmoney, and type "2" prints it as a plain number. Rows are
 * recycled through a ViewHolder stored in the tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 排行榜列表适配器<br>
 */
public class RankListAdapter extends ArrayListAdapter<RankingList> {
	/**
	 * The ranking type chosen by the caller. It is compared with equals, so it must not be null
	 * when getView runs.
	 */
	private String mtype;
	public RankListAdapter(Activity context, String type) {
		super(context);
		mtype=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row and looks up its children only when no recycled view is supplied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rank_list, null);
			holder = new ViewHolder();
			holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			holder.tv_paihang = (TextView) convertView
					.findViewById(R.id.tv_paihang);
			holder.tv_shuju = (TextView) convertView
					.findViewById(R.id.tv_shuju);
			holder.tv_mingzi = (TextView) convertView
					.findViewById(R.id.tv_mingzi);
			holder.tv_xiaoqu = (TextView) convertView
					.findViewById(R.id.tv_xiaoqu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankingList item = mList.get(position);

		LoaderImageView.loadimage(item.imgUrl, holder.iv_header,
				SoftApplication.imageLoaderRoundOptions);
		// The type decides only how sum is rendered. The name, vName and rank are set the same way
		// for both types.
		if (mtype.equals("1")) {
			holder.tv_shuju.setText(StringUtil.getmoney(item.sum));
		} else if(mtype.equals("2")){
			holder.tv_shuju.setText(item.sum + "");
		}
		// Concatenating with "" turns each value into a string, including the numeric rownum. A
		// null field shows as the text null.
		holder.tv_mingzi.setText(item.username + "");
		holder.tv_xiaoqu.setText(item.vName + "");
		holder.tv_paihang.setText(item.rownum + "");
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout ll_bg;
		ImageView iv_header;
		TextView tv_paihang, tv_shuju, tv_mingzi, tv_xiaoqu,level;
	}
}
