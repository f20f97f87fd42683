/*
 * Shows Promotion items as shop rows with a picture, name, price and quantity stepper, and
 * forwards taps to callbacks the host registers. getView rebinds every row from mList. It shows or
 * hides the quantity and minus controls based on promotion.count, and it picks plain or discounted
 * pricing from specialPrice. Add, decrement and picture taps go to OnProductAddListener, Reduce
 * and OnGoodsDetailListener, each receiving the row's Promotion. The add and decrement callbacks
 * also receive the row's quantity views, so the host can update count and those views itself.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.ArrayList;

/**
 * 商品列表适配器
 */
public class SubProductAdapter extends ArrayListAdapter<Promotion> {

	private ArrayList<String> imgUrls;
	
	/**
	 * Receives add-button taps. It is read only when a tap happens, so it may be set before or
	 * after rows are bound, and a null value makes the tap do nothing.
	 */
	private OnProductAddListener addListener;
	
	private OnGoodsDetailListener detailListener;

	public OnProductAddListener getAddListener() {
		return addListener;
	}

	public void setAddListener(OnProductAddListener addListener) {
		this.addListener = addListener;
	}

	public SubProductAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sub_product, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.iv_incre = (ImageView) convertView.findViewById(R.id.iv_incre);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Promotion promotion = mList.get(position);
		// A positive count shows the quantity text and the decrement button; zero or negative
		// hides both with GONE, so they take no layout space.
		if (promotion.count > 0) {
			holder.iv_incre.setVisibility(View.VISIBLE);
			holder.tv_shuliang.setVisibility(View.VISIBLE);
			holder.tv_shuliang.setText(""+ promotion.count);
		}else {
			holder.iv_incre.setVisibility(View.GONE);
			holder.tv_shuliang.setVisibility(View.GONE);
		}
		LoaderImageView.loadimage(promotion.asmian, holder.nv_icon,SoftApplication.imageLoaderOptions_nys);
		holder.tv_name.setText(promotion.title);
		// specialPrice 0 shows only the normal price; 1 shows discountPrice as the price, with the
		// original price struck through and a discount label; any other value changes none of
		// these three views.
		switch (promotion.specialPrice) {
		case 0:
			holder.tv_zhekou.setVisibility(View.INVISIBLE);
			holder.tv_yuanjia.setVisibility(View.GONE);
			holder.tv_price.setText("¥"+promotion.price);
			break;
		case 1:
			holder.tv_zhekou.setVisibility(View.VISIBLE);
			holder.tv_yuanjia.setVisibility(View.VISIBLE);
			// A discount of 8.5 reads "8.5折"; anything below 1.0 gets a fixed label instead of its
			// number.
			if (promotion.discount >=1.0) {
				holder.tv_zhekou.setText(promotion.discount+"折");
			}else{
				holder.tv_zhekou.setText("小于1.0折");
			}
			holder.tv_yuanjia.setText("¥"+promotion.price);
			holder.tv_yuanjia.getPaint().setFlags(holder.tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_price.setText("¥"+promotion.discountPrice);
			break;

		default:
			break;
		}
		// A final copy lets the anonymous click handlers below reach this row's views.
		final ViewHolder holder1 = holder;
		// The handlers are replaced on every bind, so on a recycled row they act on the Promotion
		// now shown, not the one the row held before.
		holder.iv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addListener !=null) {
					addListener.onProductAdd(promotion,holder1.tv_shuliang,holder1.iv_incre,holder1.iv_add);
				}
			}
		});
		holder.iv_incre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reduce !=null) {
					reduce.reduce(promotion,holder1.tv_shuliang,holder1.iv_incre,holder1.iv_add);
				}
			}
		});
		holder.nv_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailListener !=null) {
					detailListener.onGoodsDetail(promotion);
				}
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView nv_icon;
		TextView tv_name;
		TextView tv_price;
		TextView tv_zhekou;
		TextView tv_yuanjia;
		ImageView iv_add;
		ImageView iv_incre;
		TextView tv_shuliang;
	}
	
	/**
	 * Decrement callback; it is public and can also be set through setReduceListener, and a null
	 * value makes decrement taps do nothing.
	 */
	public Reduce reduce;
	public interface OnProductAddListener {
		public void onProductAdd(Promotion promotion,TextView tv_shuliang,ImageView iv_incre,ImageView iv_add);
	}
	
	public interface Reduce{
		public void reduce(Promotion promotion,TextView tv_shuliang,ImageView iv_incre,ImageView iv_add);
	}
	
	public void setReduceListener(Reduce callback){
		reduce = callback;
	}
	
	public interface OnGoodsDetailListener {
		public void onGoodsDetail(Promotion promotion);
	}

	public OnGoodsDetailListener getDetailListener() {
		return detailListener;
	}

	public void setDetailListener(OnGoodsDetailListener detailListener) {
		this.detailListener = detailListener;
	}
}
