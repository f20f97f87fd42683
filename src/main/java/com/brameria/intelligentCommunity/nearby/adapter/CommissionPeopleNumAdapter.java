/*
 * Fills item_numrank rows from UserNumList items with avatar, name, index and a count whose
 * wording depends on type, and makes the avatar open PersonalActivity for that user. Views are
 * cached in a ViewHolder kept as the row's tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class CommissionPeopleNumAdapter extends ArrayListAdapter<UserNumList> {

	public CommissionPeopleNumAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_numrank, null);
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_liulan = (TextView) convertView.findViewById(R.id.tv_liulan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserNumList userNumList = mList.get(position);
		LoaderImageView.loadimage(userNumList.vimg, holder.nv_head,
				SoftApplication.imageLoaderRoundOptions);
		holder.tv_name.setText(userNumList.vname);
		holder.tv_num.setText(userNumList.vindex+"");
		// Types 1 and 2 show the count with 人, e.g. vcount 12 gives "12人"; type 3 gives "浏览12次".
		// Any other type skips setText, so a recycled row keeps its previous text.
		if(userNumList.type==1){
			holder.tv_liulan.setText(userNumList.vcount+"人");
		}else if(userNumList.type==2){
			holder.tv_liulan.setText(userNumList.vcount+"人");
		}else if(userNumList.type==3){
			holder.tv_liulan.setText("浏览"+userNumList.vcount+"次");
		}


		// A new listener is set on each bind, replacing the one left by the row's earlier item;
		// the final userNumList makes the click use this position's user, sending vuid as "uid"
		// and vmobile as "userid" in the Bundle.
		holder.nv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("uid", userNumList.vuid);
				bundle.putString("userid", userNumList.vmobile);
				ActivitySkipUtil.skip(context,
						PersonalActivity.class, bundle);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_head;
		TextView tv_name;
		TextView tv_num;
		TextView tv_liulan;
	}

}
