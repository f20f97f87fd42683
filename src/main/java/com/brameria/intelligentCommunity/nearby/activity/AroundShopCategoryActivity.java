/*
 * Lets the user pick one shop category from a list loaded from the server, and hands the choice
 * back to the calling screen. dealLogicAfterInitView sets the header text and starts the request
 * through getShoptype. A successful response replaces the adapter's list. Pull-to-refresh repeats
 * the request when a network is available. Tapping a row marks that ShopSearchType as selected,
 * puts it in the result under "shopType" with RESULT_OK, and finishes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;
import com.brameria.intelligentCommunity.nearby.response.SearchTypeResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 选择周边商家分类
 *
 */
public class AroundShopCategoryActivity extends BaseActivity {

	/**
	 * Holds the server's category list; the click listener reads items from it by position.
	 */
	private NearbyShoptypeAdapter adapter;
	private XListView xListView;
	private TextView title;
	private ImageView iv_back;
	private ImageView iv_search;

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

		adapter = new NearbyShoptypeAdapter(this);
		// Only pull-to-refresh is wired, because the whole category list arrives in one request.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				int count = adapter.getCount();
				// List positions are offset by one from adapter indexes, so position 0 and
				// anything past the last item are ignored. With 5 categories, position 1 maps to
				// item 0, position 5 maps to item 4, and position 6 does nothing.
				if (pos > 0 && pos <= count) {
					ShopSearchType mCategoryBean = (ShopSearchType) adapter.getItem(pos - 1);
					// The flag is set on the same object that goes into the result bundle, so the
					// caller gets it with selected = true.
					mCategoryBean.selected = true;
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopType", mCategoryBean);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// When offline, this only stops the refresh animation so the header does not keep
				// spinning.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// These inherited fields are reset before reloading; getShoptype itself takes
					// no page argument.
					currentPage = 0;
					xListViewFlag = 101;
					getShoptype();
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
		title.setText("选择周边商家分类");
		getShoptype();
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

	/*
	 * 获取周边商家分类
	 */
	private void getShoptype() {
		Request request = RequestMaker.getInstance().getShoptype();
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SearchTypeResponse>() {

			@Override
			public void onComplete(SearchTypeResponse result) {
				// There are three outcomes: a null result means the server could not be reached; a
				// non-zero errCode shows the server's message; errCode 0 replaces the list. If
				// errCode is 0 but the list is null, the current rows stay as they are.
				if (result != null) {
					if (result.errCode == 0) {
						List<ShopSearchType> reminderList = result.reminderList;
						if (reminderList != null) {
							adapter.setList(reminderList);
							adapter.notifyDataSetChanged();
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}
			}
		});
	}
	
	
	/**
	 * 周边商家分类列表Adapter
	 */
	public class NearbyShoptypeAdapter extends ArrayListAdapter<ShopSearchType> {

		@SuppressWarnings("unchecked")
		public NearbyShoptypeAdapter(android.app.Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated once and keep their child views in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_services_nearby, null);
				holder = new ViewHolder();
				holder.rb = (ImageView) convertView.findViewById(R.id.rb);
				holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
				holder.tv_senddesribe = (TextView) convertView
						.findViewById(R.id.tv_senddesribe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Uses the adapter's own index; the header offset is handled only in the click
			// listener.
			ShopSearchType shopType = mList.get(position);

			// The icon is always hidden, and an empty name writes "" so a recycled row does not
			// keep the previous row's text.
			holder.nv_icon.setVisibility(View.GONE);
			if (StringUtil.isNotNull(shopType.name)) {
				holder.tv_senddesribe.setText(shopType.name);
			} else {
				holder.tv_senddesribe.setText("");
			}
			// The radio image follows the item's selected flag, so it is set on every bind in both
			// branches.
			if(shopType.selected){
				holder.rb.setImageResource(R.drawable.radio_selected);
			}else {
				holder.rb.setImageResource(R.drawable.radio_normal);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView rb;
			ImageView nv_icon;
			TextView tv_senddesribe;
		}
	}
	
}
