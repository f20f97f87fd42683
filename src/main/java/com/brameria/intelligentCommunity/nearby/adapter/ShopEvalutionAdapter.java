/*
 * Binds CommentList reviews into rows of the item_shop_evalution layout, using the inflater and
 * mList inherited from ArrayListAdapter. Each row shows the commenter's mobile number with its
 * middle digits masked, the avatar (loaded by LoaderImageView with round options), the post time,
 * the text and a row of star icons. The star count comes from the review's star value. A
 * ViewHolder stored in the row's tag lets a recycled row skip its findViewById lookups.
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

public class ShopEvalutionAdapter extends ArrayListAdapter<CommentList> {

	public ShopEvalutionAdapter(Activity context) {
		super(context);
	}

	/**
	 * Created once per newly inflated row and kept in that row's tag, so later binds of the same
	 * view reuse these references.
	 */
	private static class ViewHolder {
		ImageView nv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_star;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the list has no row to recycle, so a new row and holder are
		// built; otherwise the holder saved by setTag is read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_evalution, null);
			holder = new ViewHolder();
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommentList info = mList.get(position);
		// Mask the middle digits of the commenter's mobile number
		String number = info.mobile;
		if(number!=null && !number.equals("")){
			// The first three characters are kept, four asterisks replace the characters at
			// indices 3 to 6, and the rest from index 7 is kept, e.g. "13812345678" becomes
			// "138****5678"; a number of seven characters or fewer shows no name.
			if(number.length() >7){
				String ss = number.substring(0, 3) + "****" +number.substring(7, number.length());
				holder.tv_name.setText(ss);
			}else{
				// The text must be cleared explicitly because a recycled row would otherwise still
				// show the previous commenter's name.
				holder.tv_name.setText("");
			}
		}else{
			holder.tv_name.setText("");
		}
		LoaderImageView.loadimage(info.avatar,holder.nv_head,SoftApplication.imageLoaderGoodsRoundOptions_nys);
		holder.tv_time.setText(info.postTime);
		holder.tv_content.setText(info.content);
		// Every case sets all five icons, because a recycled row keeps the visibility left by its
		// last bind. For example, star 3 shows icons 1 to 3 and hides 4 and 5.
		int star = info.star;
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

		// Any value outside 1 to 5, such as 0 or a negative number, hides every star.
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
}
