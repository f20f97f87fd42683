/*
 * Shows product reviews from the inherited mList. Each row has the reviewer's phone number with
 * its middle masked as the name, an avatar loaded by LoaderImageView, the post time, the text, and
 * a row of up to five star icons. Rows are recycled through a ViewHolder kept in the view tag, so
 * every bind sets each text and each star's visibility explicitly.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 商品详情--评价adapter
 * 
 */
public class GoodsDetailEvalutionAdapter extends
		ArrayListAdapter<CommentList> {

	public GoodsDetailEvalutionAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_evalution, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.nv_head = (ImageView) convertView
					.findViewById(R.id.nv_head);
			holder.iv_star1 = (ImageView) convertView
					.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) convertView
					.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView
					.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView
					.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) convertView
					.findViewById(R.id.iv_star5);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentList commentList= mList.get(position);
		
		// 手机号中间四位打码显示
		String mobile=commentList.mobile;
		// Masks the characters at index 3 to 6. For example, "13812345678" becomes "138" + "****"
		// + "5678". A number of seven characters or fewer clears the label.
		if(mobile!=null&&!mobile.equals("")){
			// substring(7, length) keeps every character after index 6. An 8-character value such
			// as "12345678" becomes "123****8", and a value longer than eleven characters keeps
			// all of its trailing characters.
			if(mobile.length()>7){
				String mobile1=mobile.substring(0, 3);
				String mobile2=mobile.substring(7, mobile.length());
				String mobile3=mobile1+"****"+mobile2;
				holder.tv_name.setText(mobile3);
			}else{
				holder.tv_name.setText("");
			}
		}else{
			holder.tv_name.setText("");
		}
		// The avatar is loaded on every bind with the shared imageLoaderRoundOptions, so a
		// recycled row switches to the current reviewer's picture.
		LoaderImageView.loadimage(commentList.avatar,holder.nv_head,
				SoftApplication.imageLoaderRoundOptions);
		holder.tv_time.setText(commentList.post_time);
		holder.tv_content.setText(commentList.content);
		// A star value of 1 to 5 shows that many icons and hides the rest. Any other value,
		// including 0, hides all icons.
		int star = commentList.star;
		// Every case sets all five icons, because a recycled row may still show the previous
		// review's stars. For example, a 3-star review bound into a row that held a 5-star review
		// hides icons 4 and 5.
		switch (star) {
		case 1:
			holder.iv_star1.setVisibility(View.VISIBLE);
			holder.iv_star2.setVisibility(View.GONE);
			holder.iv_star3.setVisibility(View.GONE);
			holder.iv_star4.setVisibility(View.GONE);
			holder.iv_star5.setVisibility(View.GONE);
			break;
		case 2:
			holder.iv_star1.setVisibility(View.VISIBLE);
			holder.iv_star2.setVisibility(View.VISIBLE);
			holder.iv_star3.setVisibility(View.GONE);
			holder.iv_star4.setVisibility(View.GONE);
			holder.iv_star5.setVisibility(View.GONE);
			break;
		case 3:
			holder.iv_star1.setVisibility(View.VISIBLE);
			holder.iv_star2.setVisibility(View.VISIBLE);
			holder.iv_star3.setVisibility(View.VISIBLE);
			holder.iv_star4.setVisibility(View.GONE);
			holder.iv_star5.setVisibility(View.GONE);
			break;
		case 4:
			holder.iv_star1.setVisibility(View.VISIBLE);
			holder.iv_star2.setVisibility(View.VISIBLE);
			holder.iv_star3.setVisibility(View.VISIBLE);
			holder.iv_star4.setVisibility(View.VISIBLE);
			holder.iv_star5.setVisibility(View.GONE);
			break;
		case 5:
			holder.iv_star1.setVisibility(View.VISIBLE);
			holder.iv_star2.setVisibility(View.VISIBLE);
			holder.iv_star3.setVisibility(View.VISIBLE);
			holder.iv_star4.setVisibility(View.VISIBLE);
			holder.iv_star5.setVisibility(View.VISIBLE);
			break;

		default:
			holder.iv_star1.setVisibility(View.GONE);
			holder.iv_star2.setVisibility(View.GONE);
			holder.iv_star3.setVisibility(View.GONE);
			holder.iv_star4.setVisibility(View.GONE);
			holder.iv_star5.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's views, so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		ImageView iv_star,nv_head;
		TextView tv_name, tv_time, tv_content;
		ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
		View line;
	}

}
