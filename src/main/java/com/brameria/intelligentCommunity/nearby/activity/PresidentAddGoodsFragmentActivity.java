/*
 * Hosts two goods-adding fragments in one container and switches between them with two header
 * tabs. mFragment holds the fragment on show, and type holds the matching value (4 or 5). The
 * search icon opens PresidentGoodsSearchActivity for a result, passing the current id and type.
 * Goods returned from there are appended to allChangeList and passed to the fragment that matches
 * the returned type. When leaving by the back key or the header back button, RESULT_OK is set only
 * if allChangeList holds at least one item.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.AddCustomLifeGoodFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.AddSelectionGoodFragment;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class PresidentAddGoodsFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private int id;
	private TextView tv_group_order, tv_village;
	private LinearLayout ll_village, ll_off;
	/**
	 * 4 while the selection tab is active and 5 for the custom tab; it is sent to the search
	 * screen under the key "type".
	 */
	private int type = 4;
	private Fragment mFragment;
	private FragmentTransaction ft;
	/**
	 * Request code for the search screen, matched again in onActivityResult.
	 */
	private final static int SEARCH = 3329;
	/**
	 * Goods gathered from every search result during this activity's life; whether it is non-empty
	 * decides if RESULT_OK is set on exit.
	 */
	private ArrayList<VillageShopGoods> allChangeList;// 所有搜索列表
	private AddSelectionGoodFragment addSelectionGoodFragment;
	private AddCustomLifeGoodFragment addCustomLifeGoodFragment;
	private int changetype;
	public int getId() {
		return id;
	}

	public ArrayList<VillageShopGoods> getAllChangeList() {
		return allChangeList;
	}

	public void setAllChangeList(ArrayList<VillageShopGoods> allChangeList) {
		this.allChangeList = allChangeList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_addorder);
		initView();
		// Read after initView has already committed the first fragment; the launching intent must
		// carry extras, and getInt gives 0 when "id" is absent.
		id = getIntent().getExtras().getInt("id");
		allChangeList = new ArrayList<VillageShopGoods>();
	}

	/**
	 * 获取控件,设置成员变量
	 */
	private void initView() {
		tv_group_order = (TextView) findViewById(R.id.tv_group_order);
		tv_village = (TextView) findViewById(R.id.tv_village);
		ll_village = (LinearLayout) findViewById(R.id.ll_village);
		ll_village.setOnClickListener(this);
		ll_off = (LinearLayout) findViewById(R.id.ll_off);
		findViewById(R.id.iv_search).setOnClickListener(this);
		ll_off.setOnClickListener(this);
		addSelectionGoodFragment=new AddSelectionGoodFragment();
		addCustomLifeGoodFragment=new AddCustomLifeGoodFragment();
		// One transaction both clears old content and adds the selection fragment, so the two
		// changes are committed together.
		ft = getSupportFragmentManager().beginTransaction();	
		// Fragments already sitting in main_content, such as ones the FragmentManager restored
		// after recreation, are removed so the new selection fragment is not stacked over them.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		

		mFragment = addSelectionGoodFragment;
		
		ft.add(R.id.main_content, addSelectionGoodFragment);
		// commitAllowingStateLoss lets the commit go through even after state has been saved, at
		// the cost of losing this change if the state is later restored.
		ft.commitAllowingStateLoss();

		tv_village.setTextColor(getResources().getColor(R.color.white));
		tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
		ll_village.setBackgroundResource(R.drawable.titleleftred_bg);
		ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
		findViewById(R.id.btn_header_back).setOnClickListener(this);
	}

	/**
	 * Hides currFragment, then shows chooseFragment if it was added before or adds it the first
	 * time, and commits the given transaction; when both arguments are the same fragment nothing
	 * is hidden or committed; the caller stores the returned fragment as the current one.
	 */
	public Fragment changFragment(Fragment currFragment, Fragment chooseFragment, FragmentTransaction ft) {
		if (currFragment != chooseFragment) {
			ft.hide(currFragment);
			if (chooseFragment.isAdded()) {
				ft.show(chooseFragment);
			} else {
				ft.add(R.id.main_content, chooseFragment);
			}
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dispatchKeyEvent = false;
		switch (keyCode) {
		// 监听返回键
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held back key finishes the screen; repeats fall through to
			// the default branch and go to the superclass.
			if (event.getRepeatCount() == 0) {
				if(allChangeList!=null&&allChangeList.size()>0){
					Intent intent=new Intent();
					setResult(Activity.RESULT_OK,intent);
				}
				finish();
				dispatchKeyEvent = true;
				break;
			}
		default:
			dispatchKeyEvent = super.onKeyDown(keyCode, event);
			break;
		}
		return dispatchKeyEvent;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		allChangeList=null;
	}

	@Override
	public void onClick(View v) {
		// A new transaction is needed on each click because one that was committed cannot be
		// reused; the back and search cases leave it unused.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_header_back:
			if(allChangeList!=null&&allChangeList.size()>0){
				Intent intent=new Intent();
				setResult(Activity.RESULT_OK,intent);
			}
			finish();
			break;
		case R.id.iv_search:
			Bundle bundle = new Bundle();
			if (StringUtil.isNotNull(id + "")) {
				bundle.putInt("id", id);
			} else {
				bundle.putInt("id", 0);
			}
			bundle.putInt("type", type);
			// The result comes back through onActivityResult with request code SEARCH.
			ActivitySkipUtil.skipForResult(this, PresidentGoodsSearchActivity.class, bundle, SEARCH);
			break;
		case R.id.ll_village:
			type = 4;
			mFragment = changFragment(mFragment, addSelectionGoodFragment, ft);
			tv_village.setTextColor(getResources().getColor(R.color.white));
			tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			ll_village.setBackgroundResource(R.drawable.titleleftred_bg);
			ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
			break;
		case R.id.ll_off:
			type = 5;
			mFragment = changFragment(mFragment, addCustomLifeGoodFragment, ft);
			tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			tv_group_order.setTextColor(getResources().getColor(R.color.white));
			ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
			ll_off.setBackgroundResource(R.drawable.titlerightred_bg);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned extras must hold an "addList" list and an int "type".
		if(requestCode==SEARCH&&resultCode==Activity.RESULT_OK){
			Bundle bundle=data.getExtras();
			ArrayList<VillageShopGoods> changeList=(ArrayList<VillageShopGoods>) bundle.getSerializable("addList");
			changetype=bundle.getInt("type");
			allChangeList.addAll(changeList);
			// The returned type picks the target fragment: 4 goes to the selection fragment, and
			// any other value goes to the custom one.
			if(changetype==4){
				addSelectionGoodFragment.contarstList(changeList);
			}else{
				addCustomLifeGoodFragment.contarstList(changeList);
			}
			
		}
	    // Passed to UMShareAPI for every request code, not only for SEARCH.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
