/*
 * Lists nearby merchants, each with an image, a name, a description and a follow toggle. Tapping
 * the toggle disables it and sends a follow or unfollow request through the hosting BaseActivity.
 * On completion it restyles the toggle, flips the merchant's isAttention flag and refreshes the
 * list. The adapter casts its context to BaseActivity, so it must be created with one.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.PeripheralMerchant;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class PeripheralMerchantAdapter extends ArrayListAdapter<PeripheralMerchant> {

	public PeripheralMerchantAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_peripheralmerchant, null);
			holder = new ViewHolder();
			
			holder.head_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.attention = (TextView) convertView.findViewById(R.id.tv_guanzhu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener and the request callbacks can update this merchant's
		// isAttention flag.
		final PeripheralMerchant peripheralMerchant = mList.get(position);
		
		LoaderImageView.loadimage(peripheralMerchant.img, holder.head_icon, SoftApplication.imageLoaderSmallRoundOptions_nys);
		holder.title.setText(peripheralMerchant.name);
		holder.content.setText(peripheralMerchant.describes);
		// isAttention 0 means not followed, shown as a red "follow" button. 1 means followed,
		// shown as a plain "unfollow" button. Other values keep the recycled row's styling.
		if (peripheralMerchant.isAttention == 0) {
			holder.attention.setBackgroundResource(R.drawable.common_red_btn);
			holder.attention.setText("加关注");
			holder.attention.setTextColor(context.getResources().getColor(R.color.white));
		} else if (peripheralMerchant.isAttention == 1) {
			holder.attention.setBackgroundResource(R.drawable.edittext_bg);
			holder.attention.setText("取消关注");
			holder.attention.setTextColor(context.getResources().getColor(R.color.text_color1));
		}
		final ViewHolder itemHolder = holder;
		holder.attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the toggle blocks a second request while one is running. Only the
				// complete callbacks below turn it back on.
				itemHolder.attention.setClickable(false);
				// The flag is read at tap time, so the request always matches the state shown.
				if (peripheralMerchant.isAttention == 0) {
					attentionShop(peripheralMerchant,itemHolder);
				} else if (peripheralMerchant.isAttention == 1) {
					cancelAttentionShop(peripheralMerchant,itemHolder);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * 取消关注商家
	 * @param peripheralMerchant
	 * @param holder 
	 */
	private void cancelAttentionShop(final PeripheralMerchant peripheralMerchant, final ViewHolder holder) {
		((BaseActivity)context).showToast("取消关注...");
		// Builds the unfollow request from the merchant's sid and the logged-in user's uid.
		Request request = RequestMaker.getInstance().cancelAttentionShop(2, peripheralMerchant.sid, SoftApplication.softApplication.getUserInfo().uid);
		((BaseActivity)context).getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>((BaseActivity)context) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				holder.attention.setClickable(true);
				holder.attention.setBackgroundResource(R.drawable.common_red_btn);
				holder.attention.setText("加关注");
				holder.attention.setTextColor(PeripheralMerchantAdapter.this.context.getResources().getColor(R.color.white));
				// Updating the bean makes later binds and the next tap see the merchant as
				// unfollowed. notifyDataSetChanged then runs getView again for the visible rows.
				peripheralMerchant.isAttention = 0;
				notifyDataSetChanged();
			}
			
			// Dismisses the hosting activity's progress dialog when the request finishes loading.
			@Override
			protected void closeLoading() {
				((BaseActivity)PeripheralMerchantAdapter.this.context).dismissProgressDialog();
			}
		});
	}

	/**
	 * 关注商家
	 * @param peripheralMerchant
	 * @param holder 
	 */
	private void attentionShop(final PeripheralMerchant peripheralMerchant, final ViewHolder holder) {
		((BaseActivity)context).showToast("加关注...");
		// Builds the follow request from the user's username and uid plus the merchant's sid and
		// mid.
		Request request = RequestMaker.getInstance().getAttentionShop(SoftApplication.softApplication.getUserInfo().username, peripheralMerchant.sid, peripheralMerchant.mid,SoftApplication.softApplication.getUserInfo().uid);
		((BaseActivity)context).getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>((BaseActivity)context) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				holder.attention.setClickable(true);
				holder.attention.setBackgroundResource(R.drawable.black_stroke_white_solid);
				holder.attention.setText("取消关注");
				holder.attention.setTextColor(PeripheralMerchantAdapter.this.context.getResources().getColor(R.color.text_color1));
				// After this, notifyDataSetChanged rebinds the row through getView, which applies
				// the followed styling from its own isAttention branch.
				peripheralMerchant.isAttention = 1;
				notifyDataSetChanged();
				
			}

			@Override
			protected void closeLoading() {
				((BaseActivity)PeripheralMerchantAdapter.this.context).dismissProgressDialog();
			}
		});
		
	}

	/**
	 * Caches the row's image, two texts and the toggle between binds.
	 */
	private static class ViewHolder {
		ImageView head_icon;
		TextView title;
		TextView content;
		TextView attention;
	}
}
