/*
 * Lets the user choose what fills one recommendation slot and returns that choice to the caller.
 * The slot's index and its current content arrive as the "position" and "commHomeList" extras. The
 * choice is either an item from a service list fetched for the current village, or one of four
 * custom entries (service, shop category, nearby shop, gallery), each built in its own editor
 * activity. selectedType records which source the save button returns: 1 for a list item, 2 to 5
 * for the four custom panels, and 0 until something is chosen. The list must finish loading before
 * setDate applies the incoming content, and each editor result both fills its panel and moves the
 * selection to it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.response.CommHomeListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.UnScrollableListView;

import java.util.List;

public class HomePageSettingActivity extends BaseActivity {

	/**
	 * Slot index from the caller. It is echoed back unchanged in the result so the caller knows
	 * which slot to replace.
	 */
	private int position;
	/**
	 * Content the slot held on entry. Its type field, 1 to 5, decides in setDate which source
	 * starts out selected.
	 */
	private CommHomeList commHomeList;
	private LinearLayout ll_nearby_service, ll_nearby_shop_type, ll_nearby_shop,
			ll_galler;
	private TextView tv_gallery, tv_shop, tv_shop_type, service_type;

	/**
	 * Server list backing the adapter; null until getAffair succeeds.
	 */
	private List<CommHomeList> list;
	/**
	 * selectedcommhome holds the list choice for type 1. The other four hold the latest object for
	 * each custom panel, taken from the incoming content or from an editor result.
	 */
	private CommHomeList selectedcommhome, service_CommHomeList,
			shop_CommHomeList, category_CommHomeList, gallery_CommHomeList;
	private UnScrollableListView lv_serevice;
	private TextView subtitle1, maintitle1, maintitle2, subtitle2, maintitle3,
			subtitle3, maintitle4, subtitle4;
	private Button btn_save;
	private AffairSettingAdapter adapter;
	private ImageView iv_select1, iv_1, iv_select2, iv_2, iv_select3, iv_3,
			iv_select4, iv_4;
	/**
	 * Request codes passed to the editors. onActivityResult compares against them to tell which
	 * editor returned, so they only need to be distinct.
	 */
	private final int SERVICE = 7378, SHOPCATEGORY = 7379, NEARBYSHOP = 7377,
			GALLERY = 7376;

	/**
	 * Source that save returns. It stays 0 until something is chosen, and setUnselected never
	 * resets it.
	 */
	private int selectedType;

	@Override
	public void setContentLayout() {
		// The layout must be set here, before the other hooks call findViewById. getExtras is
		// dereferenced directly, so the activity has to be started with a bundle.
		setContentView(R.layout.activity_home_page_setting);
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position");
		commHomeList = (CommHomeList) bundle.getSerializable("commHomeList");
	}

	@Override
	public void dealLogicBeforeInitView() {

		CommonTitleBar titlBar = (CommonTitleBar) findViewById(R.id.titleBar);
		// Only slots 1 and 3 get a specific title; any other position keeps whatever title the
		// layout provides.
		if (position == 1) {
			titlBar.setTitle("推荐位二配置");
		} else if (position == 3) {
			titlBar.setTitle("推荐位四配置");
		}
	}

	@Override
	public void initView() {

		service_type = (TextView) findViewById(R.id.service_type);
		tv_shop_type = (TextView) findViewById(R.id.tv_shop_type);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		tv_gallery = (TextView) findViewById(R.id.tv_gallery);

		maintitle1 = (TextView) findViewById(R.id.maintitle1);
		subtitle1 = (TextView) findViewById(R.id.subtitle1);
		maintitle2 = (TextView) findViewById(R.id.maintitle2);
		subtitle2 = (TextView) findViewById(R.id.subtitle2);
		maintitle3 = (TextView) findViewById(R.id.maintitle3);
		subtitle3 = (TextView) findViewById(R.id.subtitle3);
		maintitle4 = (TextView) findViewById(R.id.maintitle4);
		subtitle4 = (TextView) findViewById(R.id.subtitle4);
		lv_serevice = (UnScrollableListView) findViewById(R.id.lv_serevice);

		ll_nearby_service = (LinearLayout) findViewById(R.id.ll_nearby_service);
		// Tapping a panel row only moves the selection to that panel, while tapping the text views
		// wired below opens that panel's editor.
		ll_nearby_service.setOnClickListener(this);
		ll_nearby_shop_type = (LinearLayout) findViewById(R.id.ll_nearby_shop_type);
		ll_nearby_shop_type.setOnClickListener(this);
		ll_nearby_shop = (LinearLayout) findViewById(R.id.ll_nearby_shop);
		ll_nearby_shop.setOnClickListener(this);
		ll_galler = (LinearLayout) findViewById(R.id.ll_galler);
		ll_galler.setOnClickListener(this);

		iv_select1 = (ImageView) findViewById(R.id.iv_select1);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_select2 = (ImageView) findViewById(R.id.iv_select2);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_select3 = (ImageView) findViewById(R.id.iv_select3);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_select4 = (ImageView) findViewById(R.id.iv_select4);
		iv_4 = (ImageView) findViewById(R.id.iv_4);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// The adapter is created before getAffair runs in dealLogicAfterInitView, because the
		// network callback fills it.
		adapter = new AffairSettingAdapter(this);
		lv_serevice.setAdapter(adapter);

		service_type.setOnClickListener(this);
		tv_shop_type.setOnClickListener(this);
		tv_shop.setOnClickListener(this);
		tv_gallery.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

		getAffair();
		// 服务事项
		lv_serevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						int count = adapter.getCount();
						// Ignores positions outside the adapter's data.
						if (position >= 0 && position < count) {
							// Clears every list flag and panel radio first, so the tapped item
							// ends up the only lit choice.
							setUnselected();
							selectedType = 1;
							selectedcommhome = (CommHomeList) adapter.getItem(position);
							// Copies id into sysid, the field setDate matches on and the field the
							// caller receives.
							selectedcommhome.sysid = selectedcommhome.id;
							selectedcommhome.selected = true;
							adapter.notifyDataSetChanged();
						}
					}
				});

	}

	/**
	 * Clears the selected flag on every list item and resets all four panel radios. It does not
	 * touch selectedType, so each caller sets that itself.
	 */
	private void setUnselected() {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).selected = false;
			}
			adapter.notifyDataSetChanged();
		}
		iv_select1.setImageResource(R.drawable.radio_normal);
		iv_select2.setImageResource(R.drawable.radio_normal);
		iv_select3.setImageResource(R.drawable.radio_normal);
		iv_select4.setImageResource(R.drawable.radio_normal);
	}

	/**
	 * 服务事项配置
	 */
	private void getAffair() {
		// The progress dialog opened here is dismissed in closeLoading.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAffairList(
				SoftApplication.softApplication.getMyVillage().vid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<CommHomeListResponse>(this) {
					@Override
					protected void complete(CommHomeListResponse result) {
						// With a null or empty list, the adapter keeps its previous contents and
						// setDate is skipped, so the incoming slot content is not shown in any
						// panel.
						list = result.list;
						if (list != null && list.size() > 0) {
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							setDate();

						}
					}

					@Override
					public void showNetworkFailure() {
						super.showNetworkFailure();
					}

					@Override
					public void showError(CommHomeListResponse result,
							int errcode, String errinfo) {
						// Server-side errors are shown only as a toast of errinfo.
						Toast.makeText(HomePageSettingActivity.this, errinfo,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

				});
	}

	/**
	 * 绑定数据
	 */
	private void setDate() {

		// For a list-backed slot, every item first gets sysid = id, then any item whose sysid
		// equals the incoming sysid is lit. For example, incoming sysid "12" with list ids "10"
		// and "12" lights the second item and sets selectedType to 1. selectedcommhome is the
		// incoming object itself, so saving without touching the list returns the original
		// content.
		if (commHomeList.type == 1) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).sysid = list.get(i).id;
				if (list.get(i).sysid.equals(commHomeList.sysid)) {
					selectedType = 1;
					list.get(i).selected = true;
				}
			}
			selectedcommhome = commHomeList;
			adapter.notifyDataSetChanged();
		} else if (commHomeList.type == 2) {
			selectedType = 2;
			service_CommHomeList = commHomeList;
			ll_nearby_service.setVisibility(View.VISIBLE);

			// A local imgPath, when StringUtil reports it set, is loaded through loadfileimage;
			// otherwise the img field is loaded through loadimage. The same choice repeats for
			// each panel.
			if (StringUtil.isNotNull(commHomeList.imgPath)) {
				LoaderImageView.loadfileimage(commHomeList.imgPath, iv_1,
						SoftApplication.imageLoaderGoodsRoundOptions);
			} else {
				LoaderImageView.loadimage(commHomeList.img, iv_1,
						SoftApplication.imageLoaderGoodsRoundOptions);
			}

			maintitle1.setText(commHomeList.maintitle);
			subtitle1.setText(commHomeList.subtitle);
			iv_select1.setImageResource(R.drawable.radio_selected);

		} else if (commHomeList.type == 3) {
			selectedType = 3;
			category_CommHomeList = commHomeList;
			ll_nearby_shop_type.setVisibility(View.VISIBLE);

			if (StringUtil.isNotNull(commHomeList.imgPath)) {
				LoaderImageView.loadfileimage(commHomeList.imgPath, iv_2,
						SoftApplication.imageLoaderGoodsRoundOptions);
			} else {
				LoaderImageView.loadimage(commHomeList.img, iv_2,
						SoftApplication.imageLoaderGoodsRoundOptions);
			}

			maintitle2.setText(commHomeList.maintitle);
			subtitle2.setText(commHomeList.subtitle);
			iv_select2.setImageResource(R.drawable.radio_selected);

		} else if (commHomeList.type == 4) {
			selectedType = 4;
			shop_CommHomeList = commHomeList;
			ll_nearby_shop.setVisibility(View.VISIBLE);

			if (StringUtil.isNotNull(commHomeList.imgPath)) {
				LoaderImageView.loadfileimage(commHomeList.imgPath, iv_3,
						SoftApplication.imageLoaderGoodsRoundOptions);
			} else {
				LoaderImageView.loadimage(commHomeList.img, iv_3,
						SoftApplication.imageLoaderGoodsRoundOptions);
			}
			maintitle3.setText(commHomeList.maintitle);
			subtitle3.setText(commHomeList.subtitle);
			iv_select3.setImageResource(R.drawable.radio_selected);
		} else if (commHomeList.type == 5) {
			selectedType = 5;
			gallery_CommHomeList = commHomeList;
			ll_galler.setVisibility(View.VISIBLE);

			if (StringUtil.isNotNull(commHomeList.imgPath)) {
				LoaderImageView.loadfileimage(commHomeList.imgPath, iv_4,
						SoftApplication.imageLoaderGoodsRoundOptions);
			} else {
				LoaderImageView.loadimage(commHomeList.img, iv_4,
						SoftApplication.imageLoaderGoodsRoundOptions);
			}
			maintitle4.setText(commHomeList.maintitle);
			subtitle4.setText(commHomeList.subtitle);
			iv_select4.setImageResource(R.drawable.radio_selected);
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.btn_save:
			// Each branch returns one object under "selected_CommHomeList", plus the slot index
			// and ischange = true, then closes. If selectedType is still 0, no branch runs: no
			// result is set and the activity stays open.
			if (selectedType == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Only the list choice has its type forced to 1 here; panel objects keep the type
				// they already carry.
				selectedcommhome.type = 1;
				System.out.println(selectedcommhome.toString());
				bundle.putSerializable("selected_CommHomeList", selectedcommhome);
				bundle.putInt("position", position);
				bundle.putBoolean("ischange", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			} else if (selectedType == 2) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_CommHomeList", service_CommHomeList);
				bundle.putInt("position", position);
				bundle.putBoolean("ischange", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			} else if (selectedType == 3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_CommHomeList", category_CommHomeList);
				bundle.putInt("position", position);
				bundle.putBoolean("ischange", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			} else if (selectedType == 4) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_CommHomeList", shop_CommHomeList);
				bundle.putInt("position", position);
				bundle.putBoolean("ischange", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			}else if (selectedType == 5) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_CommHomeList", gallery_CommHomeList);
				bundle.putInt("position", position);
				bundle.putBoolean("ischange", true);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			}
			break;
		case R.id.service_type:
			// The editor receives the current panel object, null when the panel has never been
			// filled.
			Bundle bundle = new Bundle();
			bundle.putSerializable("service_CommHomeList", service_CommHomeList);
			ActivitySkipUtil.skipForResult(this,
					AroundServiceEditActivity.class, bundle, SERVICE);
			break;
		case R.id.ll_nearby_service:
			// Selecting a panel this way does not check that the panel holds an object.
			selectedType = 2;
			setSelectUi(selectedType);

			break;
		case R.id.tv_shop_type:
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("category_CommHomeList", category_CommHomeList);
			ActivitySkipUtil.skipForResult(this,
					AroundShopCategoryEditActivity.class, bundle2, SHOPCATEGORY);
			break;
		case R.id.ll_nearby_shop_type:
			selectedType = 3;
			setSelectUi(selectedType);
			break;
		case R.id.tv_shop:
			// Unlike the other edit links, this marks slot 4 as the save target before the editor
			// opens, when the slot already holds an object. Cancelling the editor then still leaves
			// slot 4 as the target, even though its radio is not lit.
			if (shop_CommHomeList != null) {
				selectedType = 4;
			}
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("shop_CommHomeList", shop_CommHomeList);
			ActivitySkipUtil.skipForResult(this,
					NearByShopEditActivity.class, bundle3, NEARBYSHOP);
			break;
		case R.id.ll_nearby_shop:
			selectedType = 4;
			setSelectUi(selectedType);
			break;
		case R.id.tv_gallery:
			Bundle bundle4 = new Bundle();
			bundle4.putSerializable("gallery_CommHomeList",
					gallery_CommHomeList);
			ActivitySkipUtil.skipForResult(this, ServiceGalleryEditActivity.class, bundle4, GALLERY);
			break;
		case R.id.ll_galler:
			selectedType = 5;
			setSelectUi(selectedType);
			break;

		}
	}

	/**
	 * Lights the radio for panels 2 to 5. For 1 or any other value it only clears, leaving list
	 * items unlit.
	 */
	private void setSelectUi(int selectedTypes) {
		setUnselected();
		if (selectedTypes == 2) {
			iv_select1.setImageResource(R.drawable.radio_selected);
		} else if (selectedTypes == 3) {
			iv_select2.setImageResource(R.drawable.radio_selected);
		} else if (selectedTypes == 4) {
			iv_select3.setImageResource(R.drawable.radio_selected);
		} else if (selectedTypes == 5) {
			iv_select4.setImageResource(R.drawable.radio_selected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled editors are ignored. Within each branch a null extra leaves the previous panel
		// content and selection in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == SERVICE) {
				// The service editor's result replaces the panel object, shows the panel, and
				// moves the selection to it after clearing the other radios.
				service_CommHomeList = (CommHomeList) data.getSerializableExtra("service_CommHomeList");
				if (service_CommHomeList != null) {
					selectedType = 2;
					setUnselected();

					ll_nearby_service.setVisibility(View.VISIBLE);

					if (StringUtil.isNotNull(service_CommHomeList.imgPath)) {
						LoaderImageView.loadfileimage(service_CommHomeList.imgPath, iv_1,
								SoftApplication.imageLoaderGoodsRoundOptions);
					} else {
						LoaderImageView.loadimage(service_CommHomeList.img, iv_1,
								SoftApplication.imageLoaderGoodsRoundOptions);
					}

					maintitle1.setText(service_CommHomeList.maintitle);
					subtitle1.setText(service_CommHomeList.subtitle);
					iv_select1.setImageResource(R.drawable.radio_selected);
				}

			} else if (requestCode == SHOPCATEGORY) {
				// Same handling as the service result, for the shop category panel.
				category_CommHomeList = (CommHomeList) data
						.getSerializableExtra("category_CommHomeList");
				if (category_CommHomeList != null) {
					selectedType = 3;
					setUnselected();

					ll_nearby_shop_type.setVisibility(View.VISIBLE);

					if (StringUtil.isNotNull(category_CommHomeList.imgPath)) {
						LoaderImageView.loadfileimage(category_CommHomeList.imgPath, iv_2,
								SoftApplication.imageLoaderGoodsRoundOptions);
					} else {
						LoaderImageView.loadimage(category_CommHomeList.img, iv_2,
								SoftApplication.imageLoaderGoodsRoundOptions);
					}

					maintitle2.setText(category_CommHomeList.maintitle);
					subtitle2.setText(category_CommHomeList.subtitle);
					iv_select2.setImageResource(R.drawable.radio_selected);
				}

			} else if (requestCode == NEARBYSHOP) {
				// Same handling for the nearby shop panel, using the key that was sent to the
				// editor.
				shop_CommHomeList = (CommHomeList) data.getSerializableExtra("shop_CommHomeList");
				if (shop_CommHomeList != null) {
					selectedType = 4;
					setUnselected();

					ll_nearby_shop.setVisibility(View.VISIBLE);

					if (StringUtil.isNotNull(shop_CommHomeList.imgPath)) {
						LoaderImageView.loadfileimage(shop_CommHomeList.imgPath, iv_3,
								SoftApplication.imageLoaderGoodsRoundOptions);
					} else {
						LoaderImageView.loadimage(shop_CommHomeList.img, iv_3,
								SoftApplication.imageLoaderGoodsRoundOptions);
					}

					maintitle3.setText(shop_CommHomeList.maintitle);
					subtitle3.setText(shop_CommHomeList.subtitle);
					iv_select3.setImageResource(R.drawable.radio_selected);
				}
			}else if (requestCode == GALLERY) {
				// The gallery result is read under the key galleryCommHomeList, then handled like
				// the other panels.
				gallery_CommHomeList = (CommHomeList) data.getSerializableExtra("galleryCommHomeList");
				if (gallery_CommHomeList != null) {
					selectedType = 5;
					setUnselected();

					ll_galler.setVisibility(View.VISIBLE);

					if (StringUtil.isNotNull(gallery_CommHomeList.imgPath)) {
						LoaderImageView.loadfileimage(gallery_CommHomeList.imgPath, iv_4,
								SoftApplication.imageLoaderGoodsRoundOptions);
					} else {
						LoaderImageView.loadimage(gallery_CommHomeList.img, iv_4,
								SoftApplication.imageLoaderGoodsRoundOptions);
					}

					maintitle4.setText(gallery_CommHomeList.maintitle);
					subtitle4.setText(gallery_CommHomeList.subtitle);
					iv_select4.setImageResource(R.drawable.radio_selected);
				}
			}

		}
	}

	/**
	 * 选择服务项目
	 */
	private class AffairSettingAdapter extends ArrayListAdapter<CommHomeList> {
		
		/**
		 * Draws the service list rows, with one radio per item driven by its selected flag.
		 */
		public AffairSettingAdapter(Activity context) {
			super(context);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered, then caches its child views in
			// a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_affairsetting,null);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.f_title = (TextView) convertView.findViewById(R.id.f_title);
				holder.s_title = (TextView) convertView.findViewById(R.id.s_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// mList is the list handed over by setList in getAffair.
			CommHomeList commHomeList = mList.get(position);
			LoaderImageView.loadimage(commHomeList.img, holder.iv_avatar,
					SoftApplication.imageLoaderGoodsRoundOptions);
			holder.f_title.setText(commHomeList.maintitle);

			// Bold title text is applied on every bind.
			holder.f_title.getPaint().setFakeBoldText(true);
			holder.s_title.setText(commHomeList.subtitle);

			// The radio is redrawn from the item's flag on each bind, which is why callers change
			// flags and then call notifyDataSetChanged.
			if (commHomeList.selected) {
				holder.iv_select.setImageResource(R.drawable.radio_selected);
			} else {
				holder.iv_select.setImageResource(R.drawable.radio_normal);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView iv_select, iv_avatar;
			TextView f_title, s_title;
		}
	}

}
