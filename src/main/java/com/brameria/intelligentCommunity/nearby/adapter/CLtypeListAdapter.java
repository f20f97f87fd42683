/*
 * Lists CLTypeList groups, each row showing the group name above a grid of its subtypes. The inner
 * ClSubTypeAdapter fills that grid with image-and-name cells, loading images through
 * LoaderImageView. A tap on a cell reports the cell's position and the group's whole subtype list
 * to the TypeClick listener, which picks the CLType itself. The inner adapter reuses the outer
 * adapter's inflater and ViewHolder class.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CLType;
import com.brameria.intelligentCommunity.nearby.bean.CLTypeList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class CLtypeListAdapter extends ArrayListAdapter<CLTypeList> {
	public TypeClick typeClick;

	public void setOnTypeClickListener(TypeClick typeClick) {
		this.typeClick = typeClick;
	}

	public CLtypeListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cl_type_list, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.gv_subtype = (CustomGridView) convertView
					.findViewById(R.id.gv_subtype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CLTypeList typelist = mList.get(position);
		holder.tv_type.setText(typelist.typename);
		// A fresh sub-adapter is created each bind and attached before its list is set;
		// settypelist itself triggers a refresh.
		ClSubTypeAdapter adapter = new ClSubTypeAdapter();
		holder.gv_subtype.setAdapter(adapter);
		adapter.settypelist(typelist.listtype);
		adapter.notifyDataSetChanged();
		// A transparent selector keeps tapped cells from showing the default highlight.
		holder.gv_subtype.setSelector(new ColorDrawable(Color.TRANSPARENT));

		holder.gv_subtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the tapped cell's index within typelist.listtype, shadowing the
				// row's position.
				if (typeClick != null) {
					typeClick.typeClick(position, typelist.listtype);
				}
			}
		});
		return convertView;
	}

	/**
	 * One holder class serves both levels: rows use tv_type and gv_subtype, grid cells use
	 * iv_subtype_img and tv_subtype.
	 */
	private static class ViewHolder {
		TextView tv_type;
		CustomGridView gv_subtype;
		ImageView iv_subtype_img;
		TextView tv_subtype;
	}

	public interface TypeClick {
		void typeClick(int position, List<CLType> listtype);
	}

	private class ClSubTypeAdapter extends BaseAdapter {
		private Context context;

		public ClSubTypeAdapter() {
		}

		/**
		 * Starts empty so getCount returns 0 before settypelist; settypelist stores the given
		 * reference, so a null list makes getCount throw.
		 */
		private List<CLType> listtype = new ArrayList<CLType>();

		public void settypelist(List<CLType> list) {
			listtype = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listtype.size();
		}

		@Override
		public Object getItem(int position) {
			return listtype.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gv_cltype, null);
				holder = new ViewHolder();
				holder.iv_subtype_img = (ImageView) convertView
						.findViewById(R.id.iv_subtype_img);
				holder.tv_subtype = (TextView) convertView
						.findViewById(R.id.tv_subtype);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CLType typelist = listtype.get(position);
			holder.tv_subtype.setText(typelist.typename);
			// Each cell's image is loaded from the CLType's img with the shared
			// imageLoaderGCOptions.
			LoaderImageView.loadimage(typelist.img, holder.iv_subtype_img,
					SoftApplication.imageLoaderGCOptions);
			return convertView;
		}
	}
}
