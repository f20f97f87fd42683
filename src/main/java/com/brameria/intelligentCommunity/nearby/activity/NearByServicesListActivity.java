/*
 * Shows the service items of the user's current village in a pull-to-refresh list and returns the
 * tapped one to the calling activity. getNearbyService requests the list by village id, and its
 * completion callback hands a non-empty result to NearbyServicesAdapter. The adapter draws each
 * SquareBean's image, name and a radio icon that follows the bean's selected flag. A tap marks the
 * bean selected, puts it in the result Intent under "squareBean" with RESULT_OK, and closes the
 * screen. Pull-to-refresh resets the inherited paging fields and fetches again, but only when a
 * network device is available.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class NearByServicesListActivity extends BaseActivity{
	
	private XListView xListView;
	private NearbyServicesAdapter adapter;
	private ImageView iv_back,iv_search;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grouppurchase_list);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		title = (TextView) findViewById(R.id.title);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setVisibility(View.GONE);
		iv_back = (ImageView) findViewById(R.id.iv_headback);
		iv_back.setOnClickListener(this);
		adapter = new NearbyServicesAdapter(this);
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		//item监听
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// List positions are offset by one: position 0 is ignored, and positions 1..count
				// map to adapter items 0..count-1. For example, position 3 returns item 2.
				if (position > 0 && position <= count) {
					SquareBean bean = (SquareBean) adapter.getItem(position-1);
					// The flag is set before the bean is serialized, so the caller receives it
					// with selected = true; the list is also redrawn to show the checked icon.
					bean.selected = true;
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("squareBean", bean);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		//设置刷新监听
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Without a network device no request is made, and the refresh indicator is
				// stopped so it does not keep spinning.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				}else {
					// Resets the inherited paging state (page 0, flag 101) before reloading.
					currentPage = 0;
					xListViewFlag = 101;
					getNearbyService();
				}
			}
			
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		title.setText("周边服务");
		getNearbyService();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:
			finish();
			break;

		default:
			break;
		}
	}

	//获取服务
	public void getNearbyService(){
		// The request is keyed by the vid of the village currently stored in the application.
		Request request = RequestMaker.getInstance().getSquareList(SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request, new AbstractOnCompleteListener<SquareResponse>(
				NearByServicesListActivity.this) {
			
			@Override
			protected void complete(SquareResponse result) {
				List<SquareBean> list = result.list;
				// A null or empty list shows a toast and leaves the adapter's current rows in
				// place.
				if (list!=null && list.size()>0 ) {
					adapter.setList(list);
				} else {
					showToast("尚未添加内容");
				}
			}
			
			@Override
			protected void closeLoading() {
			}
		});
	}
	/**
	 *  服务适配器
	 */
	public class NearbyServicesAdapter extends ArrayListAdapter<SquareBean>{
		
		public NearbyServicesAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when no reusable view is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_services_nearby, null);
				holder = new ViewHolder();
				holder.rb = (ImageView) convertView.findViewById(R.id.rb);
				holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
				holder.tv_senddesribe = (TextView) convertView.findViewById(R.id.tv_senddesribe);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SquareBean bean = mList.get(position);
			
			LoaderImageView.loadimage(bean.img, holder.nv_icon, SoftApplication.imageLoaderOptions);
			// A blank name is written as empty text so a recycled row does not keep the previous
			// item's name.
			if (StringUtil.isNotNull(bean.name)) {
				holder.tv_senddesribe.setText(bean.name);
			} else {
				holder.tv_senddesribe.setText("");
			}
			
			// Both icon states are set explicitly because a recycled row may still show the other
			// state.
			if (bean.selected) {
				holder.rb.setImageResource(R.drawable.radio_selected);
			}else {
				holder.rb.setImageResource(R.drawable.radio_normal);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView rb,nv_icon;
			TextView tv_senddesribe;
		}
	}

}
