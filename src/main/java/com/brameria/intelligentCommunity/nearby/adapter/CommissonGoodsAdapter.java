/*
 * Binds CommissionGoodsList items into item_selected_manager rows, with views cached in a
 * ViewHolder tag: image, title, price and a per-unit commission line. A private showDialog builds
 * a CustomDialog from selectincome_dialog whose text reports an old and a new per-unit commission
 * and whose confirm button closes it.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;

public class CommissonGoodsAdapter extends ArrayListAdapter<CommissionGoodsList> {

	public CommissonGoodsAdapter(Activity context) {
		super(context);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_selected_manager, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView)convertView.findViewById(R.id.nv_icon);
			holder.nv_dingzhi = (ImageView)convertView.findViewById(R.id.nv_dingzhi);
			holder.img_warm = (ImageView)convertView.findViewById(R.id.img_warm);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_dinggou = (TextView)convertView.findViewById(R.id.tv_dinggou);
			holder.tv_lirun = (TextView)convertView.findViewById(R.id.tv_lirun);
			holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
			holder.tv_shuoming = (TextView)convertView.findViewById(R.id.tv_shuoming);
			holder.ll_comm = (LinearLayout)convertView.findViewById(R.id.ll_comm);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CommissionGoodsList commissionGoods = mList.get(position);
		LoaderImageView.loadimage(commissionGoods.img, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_name.setText(commissionGoods.title);
		holder.tv_dinggou.setText("¥ "+commissionGoods.price);
		
		// When StringUtil.isNotNull rejects new_single_commission the line falls back to zero,
		// e.g. units "box" gives " 单笔¥0.00/box"; units is appended as is in both cases.
		if(StringUtil.isNotNull(commissionGoods.new_single_commission))
		holder.tv_lirun.setText(" 单笔¥"+commissionGoods.new_single_commission+"/"+commissionGoods.units);
		else{
			holder.tv_lirun.setText(" 单笔¥0.00/"+commissionGoods.units);
		}
		// type "4" hides nv_dingzhi and any other type shows it, while ll_comm is set GONE in both
		// branches; type must be non-null because equals is called on it.
		if(commissionGoods.type.equals("4")){
			holder.nv_dingzhi.setVisibility(View.GONE);
			holder.ll_comm.setVisibility(View.GONE);
		}else{
			holder.ll_comm.setVisibility(View.GONE);
			holder.nv_dingzhi.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	/**
	 * 提示商品佣金已被修改
	 * @param new_single_commission
	 * @param old_single_commission
	 * @param units
	 */
	private void showDialog(final double new_single_commission,double old_single_commission,
			final String units){
		// A new dialog is built from context on each call; the amounts are doubles printed in
		// Java's default form, e.g. 1.5 and 2.0 appear as "¥1.5" and "¥2.0", not with two
		// decimals.
		final com.brameria.intelligentCommunity.widget.CustomDialog showNumberDialog = new CustomDialog(
				context, R.layout.selectincome_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_tishi = (TextView) showNumberDialog.findViewById(R.id.tv_tishi);
		tv_tishi.setText("该商品佣金已被货源方从单笔¥"+old_single_commission+"/"+units+"修改为单笔¥"+new_single_commission+"/"+units+"。");
		// The confirm button only dismisses the dialog; no adapter state changes.
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	
	}

	/**
	 * Unlike the static holders in the other adapters, this inner class keeps an implicit
	 * reference to the enclosing adapter.
	 */
	class ViewHolder{
		ImageView nv_icon;
		ImageView nv_dingzhi;
		ImageView img_warm;
		TextView tv_name;
		TextView tv_dinggou;
		TextView tv_lirun;
		TextView tv_type;
		TextView tv_shuoming;
		LinearLayout ll_comm;
	}
}
