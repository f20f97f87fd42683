/*
 * Binds a list of notices to rows that show one of three sections: an activity card, a group-buy
 * card, or a plain notification. Each row is chosen by the notice's type. Rows are recycled
 * through a ViewHolder stored in the view's tag. Taps on the activity and group-buy buttons are
 * passed with the row's Notice to two optional listeners that the owner sets with the setters.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.Notice;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class ManagerNoticeAdapter extends ArrayListAdapter<Notice> {
	/**
	 * Called from the activity section's button. If it is null, those taps do nothing.
	 */
	private OnAcClickListener alistener;
	/**
	 * Called from the group-buy section's button. If it is null, those taps do nothing.
	 */
	private OnPurClickListener plistener;
	
	public OnAcClickListener getAlistener() {
		return alistener;
	}

	public void setAlistener(OnAcClickListener alistener) {
		this.alistener = alistener;
	}

	public OnPurClickListener getPlistener() {
		return plistener;
	}

	public void setPlistener(OnPurClickListener plistener) {
		this.plistener = plistener;
	}

	public ManagerNoticeAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views. A recycled row gets the same
		// holder back from its tag, so the lookups happen once per row view.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_manager_notice, null);
			holder = new ViewHolder();
			
			holder.ll_huodong = (LinearLayout) convertView.findViewById(R.id.ll_huodong);
			holder.nv_icon_ac = (ImageView) convertView.findViewById(R.id.nv_icon_ac);
			holder.tv_ac_title = (TextView) convertView.findViewById(R.id.tv_ac_title);
			holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
			holder.tv_bt = (TextView) convertView.findViewById(R.id.tv_bt);
			holder.tv_huodongtime = (TextView) convertView.findViewById(R.id.tv_huodongtime);
			
			holder.ll_tongzhi = (LinearLayout) convertView.findViewById(R.id.ll_tongzhi);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_tongzhi  = (TextView) convertView.findViewById(R.id.tv_tongzhi);
			holder.tv_tongzhitime = (TextView) convertView.findViewById(R.id.tv_tongzhitime);
			
			holder.ll_tuangou = (LinearLayout) convertView.findViewById(R.id.ll_tuangou);
			holder.nv_icon_pur = (ImageView) convertView.findViewById(R.id.nv_icon_pur);
			holder.tv_pur_title = (TextView) convertView.findViewById(R.id.tv_pur_title);
			holder.tv_tuangoutime = (TextView) convertView.findViewById(R.id.tv_tuangoutime);
			holder.tv_pur_price = (TextView) convertView.findViewById(R.id.tv_pur_price);
			holder.tv_pur_bt = (TextView) convertView.findViewById(R.id.tv_pur_bt);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = mList.get(position);
		// Type 0 shows the activity section, 1 the group-buy section and 2 the notification
		// section. Any other value leaves the row showing whatever the recycled view last held.
		int type = notice.type;
		switch (type) {
		case 0:
			//活动
			int screenWidth = DensityUtil.getWidth(context);
			// The banner spans the screen width minus a 20dp margin and keeps a 16:9 shape. For
			// example, with a 1080px screen and a 60px margin the width is 1020 and the height is
			// 1020*9/16 = 573.75, cast down to 573.
			float imgLogoWidth = screenWidth - DensityUtil.dip2px(context, 20.0F);
			float imgLogoHeight = imgLogoWidth * 9 / 16;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nv_icon_ac.getLayoutParams();
			layoutParams.width = (int) imgLogoWidth;
			layoutParams.height = (int) imgLogoHeight;
			
			// Every case sets all three sections, because a recycled row may still show the
			// section of a different type.
			holder.ll_huodong.setVisibility(View.VISIBLE);
			holder.ll_tuangou.setVisibility(View.GONE);
			holder.ll_tongzhi.setVisibility(View.GONE);
			LoaderImageView.loadimage(notice.imgUrl, holder.nv_icon_ac,SoftApplication.imageLoaderBannerOptions);
			holder.tv_ac_title.setText(notice.title);
			holder.tv_huodongtime.setText(notice.postTime);
			// Shows the sign-up count followed by the "people have signed up" suffix.
			holder.tv_renshu.setText(notice.count+"人已报名");
			
			// The listener is replaced on each bind, so a recycled button always reports the
			// notice now shown, not the one it was first built for.
			holder.tv_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(alistener!=null){
						alistener.OnAcClick(notice);
					}
				}
			});
			break;
		case 1:
			//团购
			int screenWidth2 = DensityUtil.getWidth(context);
			// Uses the same width-minus-20dp, 16:9 sizing as the activity banner, applied to the
			// group-buy image.
			float imgLogoWidth2 = screenWidth2 - DensityUtil.dip2px(context, 20.0F);
			float imgLogoHeight2 = imgLogoWidth2 * 9 / 16;
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.nv_icon_pur.getLayoutParams();
			layoutParams2.width = (int) imgLogoWidth2;
			layoutParams2.height = (int) imgLogoHeight2;
			holder.ll_tuangou.setVisibility(View.VISIBLE);
			holder.ll_huodong.setVisibility(View.GONE);
			holder.ll_tongzhi.setVisibility(View.GONE);
			LoaderImageView.loadimage(notice.imgUrl, holder.nv_icon_pur,SoftApplication.imageLoaderBannerOptions);
			holder.tv_pur_title.setText(notice.title);
			// Prefixes the new price with the yen/yuan sign. For example, 9.9 becomes "¥9.9".
			holder.tv_pur_price.setText("¥"+notice.newprice);
			holder.tv_tuangoutime.setText(notice.postTime);
			
			holder.tv_pur_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(plistener!=null){
						plistener.OnPurClick(notice);
					}
				}
			});
			break;
		case 2:
			// The notification section has no image or button. Its second text line shows the
			// notice's imgUrl field as plain text.
			holder.ll_tongzhi.setVisibility(View.VISIBLE);
			holder.ll_huodong.setVisibility(View.GONE);
			holder.ll_tuangou.setVisibility(View.GONE);
			holder.tv_content.setText(notice.title);
			holder.tv_tongzhi.setText(notice.imgUrl);
			holder.tv_tongzhitime.setText(notice.postTime);
			break;
		default:
			break;
		}
		
		
		
		return convertView;
	}
	
	
	/**
	 * Holds the child views of all three sections, because any recycled row may be rebound to any
	 * type.
	 */
	private static class ViewHolder {
		LinearLayout ll_huodong;
		ImageView nv_icon_ac;
		TextView tv_ac_title;
		TextView tv_renshu;
		TextView tv_huodongtime;
		TextView tv_bt;
		
		LinearLayout ll_tongzhi;
		TextView tv_content;
		public TextView tv_tongzhi;
		TextView tv_tongzhitime;
		
		LinearLayout ll_tuangou;
		ImageView nv_icon_pur;
		TextView tv_pur_title;
		TextView tv_pur_price;
		TextView tv_tuangoutime;
		TextView tv_pur_bt;
		
	}
	
	/**
	 * Receives the Notice of the row whose activity button was tapped.
	 */
	public interface OnAcClickListener{
		void OnAcClick(Notice notice);
	}
	
	public interface OnPurClickListener{
		void OnPurClick(Notice notice);
	}
}
