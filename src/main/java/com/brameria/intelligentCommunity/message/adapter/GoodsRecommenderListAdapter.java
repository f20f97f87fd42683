/*
 * Binds GoodsRecommendBean items into item_goodsrecommender rows, with the child views cached in a
 * ViewHolder on the row tag. Each row shows the trimmed post time raw and through
 * DateUtil.timeLogic, a fixed product-recommendation heading, the item's title and its reqmsg as
 * detail text.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.GoodsRecommendBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 *	商品推荐提醒列表 
 *	
 * 
 */
public class GoodsRecommenderListAdapter extends ArrayListAdapter<GoodsRecommendBean> {
	/**
	 * Scratch value for the current getView call only.
	 */
	private String postTime;
	public GoodsRecommenderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goodsrecommender, null);
			holder = new ViewHolder();
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.tv_tixingshijian = (TextView) convertView.findViewById(R.id.tv_tixingshijian);
			holder.tv_tongzhi = (TextView) convertView.findViewById(R.id.tv_tongzhi);
			holder.tv_zhuangtaishuoming = (TextView) convertView.findViewById(R.id.tv_zhuangtaishuoming);
			holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
			holder.ll_huodong = (LinearLayout) convertView.findViewById(R.id.ll_huodong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsRecommendBean goodsRecommender = mList.get(position);
		postTime = goodsRecommender.postTime;
		// A null or empty postTime is passed on untrimmed.
		if (StringUtil.isNotNull(postTime)) {
			String cs = ".";
			if (postTime.contains(cs)) {
				int length = postTime.length();
				// Removes the final two characters when a dot is present; for example,
				// "10:20:30.0" becomes "10:20:30".
				postTime = postTime.substring(0, length - 2);
			} else {
				postTime = goodsRecommender.postTime;
			}
		}
		holder.tv_shijian.setText(postTime);
		holder.tv_tixingshijian.setText(DateUtil.timeLogic(postTime));
		holder.tv_xiangqing.setText(goodsRecommender.reqmsg);
		// The heading is the same fixed text for every item and does not come from the bean.
		holder.tv_tongzhi.setText("商品推荐提醒");
		holder.tv_zhuangtaishuoming.setText(goodsRecommender.title);
		return convertView;
	}

	/**
	 * tv_shouhuo is declared but not looked up in getView; ll_huodong is looked up but never
	 * changed.
	 */
	private static class ViewHolder {
		TextView tv_shijian, tv_tixingshijian, tv_tongzhi, tv_zhuangtaishuoming, tv_xiangqing, tv_shouhuo;
		LinearLayout ll_huodong;
	}
}
