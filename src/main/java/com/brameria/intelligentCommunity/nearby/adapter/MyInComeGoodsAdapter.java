/*
 * Binds commission goods to rows showing image, title, price, per-unit commission, and units sold
 * with total commission earned. Each row's status line and warning icon depend on the goods' type
 * and status strings. A listed item whose stored old commission differs from the new one shows a
 * warning icon, which opens a dialog built by showDialog naming both amounts. Listed items have
 * status "2" when type is "4" and "3" otherwise; any other status shows "已下架".
 */
package com.brameria.intelligentCommunity.nearby.adapter;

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

/*
 * 我的收益-我的商品界面
 */
public class MyInComeGoodsAdapter extends ArrayListAdapter< CommissionGoodsList>{
	
	public MyInComeGoodsAdapter(Activity context) {
		super(context);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up once and cached on the tag; later calls reuse them through
			// getTag.
			convertView = inflater.inflate(R.layout.item_selected_manager, null);
			holder = new ViewHolder();
			holder.nv_icon=(ImageView) convertView.findViewById(R.id.nv_icon);
			holder.nv_dingzhi=(ImageView) convertView.findViewById(R.id.nv_dingzhi);
			holder.img_warm=(ImageView) convertView.findViewById(R.id.img_warm);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_dinggou=(TextView) convertView.findViewById(R.id.tv_dinggou);
			holder.tv_lirun=(TextView) convertView.findViewById(R.id.tv_lirun);
			holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_shuoming=(TextView) convertView.findViewById(R.id.tv_shuoming);
			holder.ll_comm=(LinearLayout) convertView.findViewById(R.id.ll_comm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final  CommissionGoodsList commissionGoods=mList.get(position);
		LoaderImageView.loadimage(commissionGoods.img, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		
		holder.ll_comm.setVisibility(View.VISIBLE);
		holder.tv_name.setText(commissionGoods.title);
		holder.tv_dinggou.setText("¥ " + commissionGoods.price);
		// An empty new commission is shown as "0.00" per unit instead of a blank amount.
		if(StringUtil.isNotNull(commissionGoods.new_single_commission)){
			holder.tv_lirun.setText(" 单笔¥" + commissionGoods.new_single_commission+"/"+commissionGoods.units);
		}else{
			holder.tv_lirun.setText(" 单笔¥0.00/"+commissionGoods.units);
		}
		holder.tv_type.setText("成交"+commissionGoods.numsum+commissionGoods.units+" 佣金收益：¥" + commissionGoods.commision_sum);
		// Type must be non-null here, as must status below, or equals throws. Type "4" hides the
		// nv_dingzhi badge, while every other type shows it.
		if(commissionGoods.type.equals("4")){
			holder.nv_dingzhi.setVisibility(View.GONE);
			if(commissionGoods.status.equals("2")){
				holder.tv_shuoming.setVisibility(View.GONE);
				// When old_single_commission is present, new_single_commission is parsed as well,
				// so both must then be numeric strings or Double.valueOf throws.
				if(StringUtil.isNotNull(commissionGoods.old_single_commission)){
					final double old_single_commission=Double.valueOf(commissionGoods.old_single_commission);
					final double new_single_commission=Double.valueOf(commissionGoods.new_single_commission);
					// Doubles are compared exactly. For example, old "5" and new "5.00" both parse
					// to 5.0, so no warning appears. A negative old value also suppresses the
					// warning.
					if(old_single_commission>=0&&old_single_commission!=new_single_commission){
						holder.img_warm.setVisibility(View.VISIBLE);
						// This click listener is set only when the icon is shown; in the other
						// branches the icon is hidden, so it cannot be tapped.
						holder.img_warm.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								showDialog(new_single_commission,old_single_commission,commissionGoods.units);
							}
						});
					}else{
						holder.img_warm.setVisibility(View.GONE);
						holder.tv_shuoming.setBackgroundResource(R.drawable.edittext_biankuang_bg);
					}
				}else{
					holder.img_warm.setVisibility(View.GONE);
				}
			}else{
				holder.img_warm.setVisibility(View.GONE);
				holder.tv_shuoming.setText("已下架");
				holder.tv_shuoming.setVisibility(View.VISIBLE);
				holder.tv_shuoming.setBackgroundResource(R.drawable.edittext_biankuang_bg);
			}
		}else{
			holder.nv_dingzhi.setVisibility(View.VISIBLE);
			// Mirrors the type "4" branch, except that the listed status here is "3" instead of
			// "2".
			if(commissionGoods.status.equals("3")){
				holder.tv_shuoming.setVisibility(View.GONE);
				if(StringUtil.isNotNull(commissionGoods.old_single_commission)){
					final double old_single_commission=Double.valueOf(commissionGoods.old_single_commission);
					final double new_single_commission=Double.valueOf(commissionGoods.new_single_commission);
					if(old_single_commission>=0&&old_single_commission!=new_single_commission){
						holder.img_warm.setVisibility(View.VISIBLE);
						holder.img_warm.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDialog(new_single_commission,old_single_commission,commissionGoods.units);
							}
						});
					}else{
						holder.img_warm.setVisibility(View.GONE);
						holder.tv_shuoming.setBackgroundResource(R.drawable.edittext_biankuang_bg);
					}
				}else{
					holder.img_warm.setVisibility(View.GONE);
				}
			}else{
				holder.img_warm.setVisibility(View.GONE);
				holder.tv_shuoming.setText("已下架");
				holder.tv_shuoming.setVisibility(View.VISIBLE);
				holder.tv_shuoming.setBackgroundResource(R.drawable.edittext_biankuang_bg);
			}
		}
		return convertView;
	}
	/*
	 * 佣金修改提示弹窗
	 */
	private void showDialog(double new_single_commission, double old_single_commission,String units) {
		final CustomDialog showNumberDialog = new CustomDialog(context,
				R.layout.selectincome_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_tishi = (TextView) showNumberDialog
				.findViewById(R.id.tv_tishi);
		tv_tishi.setText("该商品佣金已被货源方从单笔¥"+old_single_commission+"/"+units+"修改为单笔¥"+new_single_commission+"/"+units+"。");
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}
	class ViewHolder {
		ImageView nv_icon;// 图标
		ImageView nv_dingzhi;// 是否是定制商品
		TextView tv_name; // 商品名称
		TextView tv_dinggou; // 价格
		TextView tv_lirun; // 单笔佣金
		TextView tv_type; // 成交量与佣金收益
		TextView tv_shuoming; // 说明
		LinearLayout ll_comm; // 佣金信息		
		ImageView img_warm; // 提示
	}
}
