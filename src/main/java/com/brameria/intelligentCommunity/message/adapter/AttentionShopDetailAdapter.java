/*
 * Renders each AdvertisementDetail in one of two blocks inside the same row view: a picture card
 * (ll_tuangou) when img is a non-empty string, otherwise a text notice (ll_tongzhi) with title and
 * post time. getView inflates adapter_manager_detail only for new rows and caches the children in
 * a ViewHolder kept as the row's tag. On the card, the purchase button passes its own item to the
 * OnPurClickListener set through setPlistener. The card image is sized to the screen width less
 * 20dp, with height at 0.5625 of that width.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.AdvertisementDetail;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class AttentionShopDetailAdapter extends ArrayListAdapter<AdvertisementDetail> {
	/**
	 * Rewritten on every getView call, so it only refers to the row being bound at that moment.
	 */
	ViewHolder holder;
	/**
	 * The click handler reads this field when the button is tapped, so a listener set after rows
	 * are bound still reaches buttons already on screen.
	 */
	private OnPurClickListener plistener;
	
	
	public OnPurClickListener getPlistener() {
		return plistener;
	}

	public void setPlistener(OnPurClickListener plistener) {
		this.plistener = plistener;
	}


	public AttentionShopDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, so the root's layout attributes come from the
			// list rather than the XML.
			convertView = inflater.inflate(R.layout.adapter_manager_detail, null);
			holder = new ViewHolder();
			
			holder.ll_tongzhi = (LinearLayout) convertView.findViewById(R.id.ll_tongzhi);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_posttime1 = (TextView) convertView.findViewById(R.id.tv_posttime1);
			holder.ll_tuangou = (LinearLayout) convertView.findViewById(R.id.ll_tuangou);
			holder.nv_icon_pur = (ImageView) convertView.findViewById(R.id.nv_icon_pur);
			holder.tv_pur_title = (TextView) convertView.findViewById(R.id.tv_pur_title);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.tv_pur_price = (TextView) convertView.findViewById(R.id.tv_pur_price);
			holder.tv_pur_bt = (TextView) convertView.findViewById(R.id.tv_pur_bt);
			holder.tv_pur_num = (TextView) convertView.findViewById(R.id.tv_pur_num);
			holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
			// The tag lets a recycled row skip the findViewById lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: a 1080px screen at density 3 gives 1080 - 60 = 1020px wide and 1020 * 0.5625 =
		// 573.75, cast down to 573px high.
		int screenWidth = DensityUtil.getWidth(context);
		float img_logo_width = screenWidth - DensityUtil.dip2px(context, 20);
		float img_logo_height = img_logo_width * 0.5625f;
		// The cast requires nv_icon_pur's parent in the layout to be a LinearLayout; the params
		// are changed in place rather than replaced.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nv_icon_pur.getLayoutParams();
		layoutParams.width = (int) img_logo_width;
		layoutParams.height = (int) img_logo_height;
		final AdvertisementDetail advertisementDetail = mList.get(position);
		// A null img and an empty img both fall through to the same text-notice branch.
		if(advertisementDetail.img!=null){
			if(!advertisementDetail.img.equals("")){
				holder.ll_tuangou.setVisibility(View.VISIBLE);
				holder.ll_tongzhi.setVisibility(View.GONE);
				LoaderImageView.loadimage(advertisementDetail.img,holder.nv_icon_pur, SoftApplication.imageLoaderBannerOptions);
				holder.nv_icon_pur.setVisibility(View.VISIBLE);
				holder.tv_pur_title.setText(advertisementDetail.title);
				holder.tv_pur_price.setText("¥"+advertisementDetail.price);
				holder.tv_posttime.setText(advertisementDetail.postTime);
				// Appending an empty string makes discount a String, so setText shows its text; a
				// bare int would be taken as a resource id.
				holder.tv_zhekou.setText(advertisementDetail.discount+"");
				// A new listener is attached on each bind so that it captures this row's item and
				// replaces the one left from an earlier item in a recycled row.
				holder.tv_pur_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (plistener != null) {
							plistener.OnPurClick(advertisementDetail);
						}
					}
				});
				
			}else{
				// Text-notice layout for an empty img: the card is hidden and only title and post
				// time are shown.
				holder.ll_tuangou.setVisibility(View.GONE);
				holder.ll_tongzhi.setVisibility(View.VISIBLE);
				holder.tv_content.setText(advertisementDetail.title);
				holder.tv_posttime1.setText(advertisementDetail.postTime);
			}
		}else{
			holder.ll_tuangou.setVisibility(View.GONE);
			holder.ll_tongzhi.setVisibility(View.VISIBLE);
			holder.tv_content.setText(advertisementDetail.title);
			holder.tv_posttime1.setText(advertisementDetail.postTime);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; it is static, so it keeps no reference to the
	 * adapter.
	 */
	private static class ViewHolder {
		
		LinearLayout ll_tongzhi,ll_tuangou;
		TextView tv_content,tv_posttime1;
		ImageView nv_icon_pur;
		TextView tv_pur_title,tv_zhekou,tv_pur_price,tv_pur_bt,tv_pur_num,tv_posttime;

	}
	// 拼团点击事件回调
	public interface OnPurClickListener {
		/**
		 * Receives the item whose purchase button was tapped.
		 */
		void OnPurClick(AdvertisementDetail advertisement);
	}
	

}
