/*
 * Runs a two-tab management screen whose content area switches among four list fragments, and
 * whose tabs open filter popups that reload the visible list. Two ints track where the user is:
 * titletype picks the left or right tab, and selecttype picks one of four lists, with 1 and 2
 * reachable under the left tab and 3 and 4 under the right. Clicks go through onClick, which
 * updates the tab styling and calls changFragment to hide the current fragment and show or add the
 * chosen one, keeping mFragment as the one on screen. The popups built in onCreate read selecttype
 * when a row is tapped, so each filter reaches only the fragment that matches the current list.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.fragment.AllGroupListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.EndedListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.GroupingListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ToDoListFragment;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.umeng.socialize.UMShareAPI;

/**
 * Listens for its own header, tab and sub-tab clicks; popup rows use separate anonymous listeners.
 */
public class ManagerGropActivity extends FragmentActivity implements
		OnClickListener {
	private GroupingListFragment groupListFragment;
	private AllGroupListFragment allGroupListFragment;
	private EndedListFragment endedListFragment;
	private ToDoListFragment toDoListFragment;

	private TextView tv_left;
	private ImageView iv_left;
	private TextView tv_right;
	private ImageView iv_right;
	private RelativeLayout rl_left;
	private RelativeLayout rl_right;
	private int titletype = 1;// 1为拼团订单，2为商品管理
	private int selecttype = 1;// 1:待处理，2:全部，3:团购中，4:已结束
	private TextView tv_daichuli;
	private TextView tv_daichuli_1;
	private TextView tv_quanbu;
	private TextView tv_quanbu_1;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private PopupWindow popupWindow1;
	private TextView tv_rone;
	private TextView tv_rtwo;
	private TextView tv_rthree;
	private PopupWindow popupWindow2;
	/**
	 * The fragment currently visible in main_content. changFragment hides this one before showing
	 * another, so it must always point at the shown fragment.
	 */
	private Fragment mFragment;

	/**
	 * Builds the views, installs the to-do list as the first visible fragment and prepares both
	 * popups before any click can open them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 拿到参数
		getIntent().getExtras();
		setContentView(R.layout.activity_group_management);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tv_left = (TextView) findViewById(R.id.tv_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		rl_left.setOnClickListener(this);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		rl_right.setOnClickListener(this);
		tv_daichuli = (TextView) findViewById(R.id.tv_daichuli);
		tv_daichuli.setOnClickListener(this);
		tv_daichuli_1 = (TextView) findViewById(R.id.tv_daichuli_1);
		tv_quanbu = (TextView) findViewById(R.id.tv_quanbu);
		tv_quanbu.setOnClickListener(this);
		tv_quanbu_1 = (TextView) findViewById(R.id.tv_quanbu_1);

		toDoListFragment = new ToDoListFragment();
		mFragment = toDoListFragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// After recreation the fragment manager may still hold fragments in main_content, and
		// removing them before the add leaves a single fresh list in the container.
		for (Fragment restored : fragmentManager.getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		ft.add(R.id.main_content, toDoListFragment);
		// commitAllowingStateLoss lets the commit run even if state was already saved, at the cost
		// of the change being dropped from a later restore.
		ft.commitAllowingStateLoss();
		// These three are created here but only attached the first time changFragment selects
		// them, since it adds any fragment that is not yet added.
		allGroupListFragment = new AllGroupListFragment();
		groupListFragment = new GroupingListFragment();
		endedListFragment = new EndedListFragment();
		tv_left.setText("拼团订单");
		tv_left.setTextColor(getResources().getColor(R.color.white));
		tv_right.setText("商品管理");
		tv_right.setTextColor(getResources().getColor(R.color.text_color1));

		// 初始化弹出框
		initPopWindow1();
		initPopWindow2();
	}

	/**
	 * Each of the three rows resets the target fragment and reloads it with a row code of 1, 2 or
	 * 3. It passes the same code to setStatus so that later loads keep that filter.
	 */
	private void initPopWindow1() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.type_select_popwindow, null);
		popupWindow1 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_three = (TextView) view.findViewById(R.id.tv_three);

		tv_one.setText("拼团订单");
		tv_two.setText("转发团购");
		tv_three.setText("自发团购");
		tv_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the left-tab lists respond; when selecttype is 3 or 4 the tap just closes
				// the popup.
				if (selecttype == 1) {
					// The paging fields are reset before the fetch, so the request starts from
					// page 0 rather than continuing from where the list stood.
					toDoListFragment.xListViewFlag = 100;
					toDoListFragment.currentPage = 0;
					toDoListFragment.getManagerGropList(1);
					toDoListFragment.setStatus(1);
				} else if (selecttype == 2) {
					allGroupListFragment.xListViewFlag = 100;
					allGroupListFragment.currentPage = 0;
					allGroupListFragment.getManagerGropList(1);
					allGroupListFragment.setStatus(1);
				}
				popupWindow1.dismiss();
			}
		});
		tv_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selecttype == 1) {
					toDoListFragment.xListViewFlag = 100;
					toDoListFragment.currentPage = 0;
					toDoListFragment.getManagerGropList(2);
					toDoListFragment.setStatus(2);
				} else if (selecttype == 2) {
					allGroupListFragment.xListViewFlag = 100;
					allGroupListFragment.currentPage = 0;
					allGroupListFragment.getManagerGropList(2);
					allGroupListFragment.setStatus(2);
				}
				popupWindow1.dismiss();
			}
		});
		tv_three.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selecttype == 1) {
					toDoListFragment.xListViewFlag = 100;
					toDoListFragment.currentPage = 0;
					toDoListFragment.getManagerGropList(3);
					toDoListFragment.setStatus(3);
				} else if (selecttype == 2) {
					allGroupListFragment.xListViewFlag = 100;
					allGroupListFragment.currentPage = 0;
					allGroupListFragment.getManagerGropList(3);
					allGroupListFragment.setStatus(3);
				}
				popupWindow1.dismiss();
			}
		});
		// 点击空白处时，隐藏掉pop窗口
		popupWindow1.setBackgroundDrawable(new ColorDrawable(0x00000000));

	}

	/**
	 * Follows the same pattern as the first popup but for the right-tab lists, passing string
	 * codes through getManagerGoodsList and setType. The row order maps to codes "0", "2", "1", so
	 * the second row sends "2" and the third sends "1".
	 */
	private void initPopWindow2() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.type_select_popwindow2, null);
		popupWindow2 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		tv_rone = (TextView) view.findViewById(R.id.tv_rone);
		tv_rtwo = (TextView) view.findViewById(R.id.tv_rtwo);
		tv_rthree = (TextView) view.findViewById(R.id.tv_rthree);
		tv_rone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when selecttype is 3 or 4; under the left tab the popup just closes.
				if (selecttype == 3) {
					groupListFragment.xListViewFlag = 100;
					groupListFragment.currentPage = 0;
					groupListFragment.getManagerGoodsList("0");
					groupListFragment.setType("0");
				} else if (selecttype == 4) {
					endedListFragment.xListViewFlag = 100;
					endedListFragment.currentPage = 0;
					endedListFragment.getManagerGoodsList("0");
					endedListFragment.setType("0");
				}
				popupWindow2.dismiss();
			}
		});
		tv_rtwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selecttype == 3) {
					groupListFragment.xListViewFlag = 100;
					groupListFragment.currentPage = 0;
					groupListFragment.getManagerGoodsList("2");
					groupListFragment.setType("2");
				} else if (selecttype == 4) {
					endedListFragment.xListViewFlag = 100;
					endedListFragment.currentPage = 0;
					endedListFragment.getManagerGoodsList("2");
					endedListFragment.setType("2");

				}
				popupWindow2.dismiss();
			}
		});
		tv_rthree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selecttype == 3) {
					groupListFragment.xListViewFlag = 100;
					groupListFragment.currentPage = 0;
					groupListFragment.getManagerGoodsList("1");
					groupListFragment.setType("1");
				} else if (selecttype == 4) {
					endedListFragment.xListViewFlag = 100;
					endedListFragment.currentPage = 0;
					endedListFragment.getManagerGoodsList("1");
					endedListFragment.setType("1");
				}
				popupWindow2.dismiss();
			}
		});
		// 点击空白处时，隐藏掉pop窗口
		popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void showAsDropDown1(View parent) {
		// The focusable and outside-touch flags are set after the window is already shown, so the
		// update call that follows is what applies them to the visible popup.
		popupWindow1.showAsDropDown(tv_left, 0, 0);
		// 使其聚集
		popupWindow1.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow1.setOutsideTouchable(true);
		// 刷新状态
		popupWindow1.update();
	}

	private void showAsDropDown2(View parent) {
		popupWindow2.showAsDropDown(tv_right, 0, 0);
		// 使其聚集
		popupWindow2.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow2.setOutsideTouchable(true);
		// 刷新状态
		popupWindow2.update();
	}

	/**
	 * Swaps the visible fragment inside the given transaction and returns the one now shown, which
	 * callers store in mFragment. When both arguments are the same fragment nothing is committed
	 * and that fragment is returned unchanged. Otherwise the current one is hidden rather than
	 * removed, so it keeps its loaded list. The chosen one is shown if it was attached before, or
	 * added to main_content on first use.
	 */
	public Fragment changFragment(Fragment currFragment,
			Fragment chooseFragment, FragmentTransaction ft) {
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

	@Override
	public void onClick(View view) {
		// A transaction is begun for every click but is only committed when changFragment performs
		// a switch, so clicks that change no fragment leave it uncommitted.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (view.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.rl_left:
			// A second tap on the already active left tab opens its popup instead of switching.
			// Otherwise the tab is activated and the view resets to selecttype 1 with its first
			// sub-tab highlighted, whichever list was showing before. Example: on the right tab
			// with selecttype 4, tapping here sets titletype 1 and selecttype 1 and shows the
			// to-do list.
			if (titletype == 1) {
				showAsDropDown1(view); // pop窗口显示在tv_left下方
			} else {
				titletype = 1;
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setText("拼团订单");
				tv_right.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_right.setText("商品管理");
				rl_left.setBackgroundResource(R.drawable.titleleftred_bg);
				rl_right.setBackgroundResource(R.drawable.titlerightgray_bg);
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.INVISIBLE);
				selecttype = 1;
				mFragment = changFragment(mFragment, toDoListFragment, ft);
				tv_daichuli.setText("待处理");
				tv_quanbu.setText("全部");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_daichuli_1.setVisibility(View.VISIBLE);
				tv_quanbu_1.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_right:
			// Mirrors the left tab: an active right tab opens the second popup. Otherwise the
			// right tab is activated and selecttype resets to 3, its first list.
			if (titletype == 2) {
				showAsDropDown2(view); // pop窗口显示在tv_right下方
			} else {
				titletype = 2;
				tv_right.setTextColor(getResources().getColor(R.color.white));
				tv_right.setText("商品管理");
				tv_left.setTextColor(getResources()
						.getColor(R.color.text_color1));
				tv_left.setText("拼团订单");
				rl_left.setBackgroundResource(R.drawable.titleleftgray_bg);
				rl_right.setBackgroundResource(R.drawable.titlerightred_bg);
				iv_left.setVisibility(View.INVISIBLE);
				iv_right.setVisibility(View.VISIBLE);
				selecttype = 3;
				mFragment = changFragment(mFragment, groupListFragment, ft);
				tv_daichuli.setText("团购中");
				tv_quanbu.setText("已结束");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_daichuli_1.setVisibility(View.VISIBLE);
				tv_quanbu_1.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.tv_daichuli:
			// 点击活动处理
			if (selecttype == 1) {

			} else if (selecttype == 2) {
				// The first sub-tab moves back from the second list of the current tab: 2 goes to
				// 1 under the left tab and 4 goes to 3 under the right. When the first list is
				// already active nothing changes.
				selecttype = 1;
				mFragment = changFragment(mFragment, toDoListFragment, ft);
				tv_daichuli.setText("待处理");
				tv_quanbu.setText("全部");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_daichuli_1.setVisibility(View.VISIBLE);
				tv_quanbu_1.setVisibility(View.INVISIBLE);
			} else if (selecttype == 3) {

			} else if (selecttype == 4) {
				selecttype = 3;
				mFragment = changFragment(mFragment, groupListFragment, ft);
				tv_daichuli.setText("团购中");
				tv_quanbu.setText("已结束");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_daichuli_1.setVisibility(View.VISIBLE);
				tv_quanbu_1.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.tv_quanbu:
			// 点击活动处理
			if (selecttype == 1) {
				// The second sub-tab moves forward: 1 goes to 2 under the left tab and 3 goes to 4
				// under the right, swapping which label is red and which indicator is visible.
				mFragment = changFragment(mFragment, allGroupListFragment, ft);
				selecttype = 2;
				tv_daichuli.setText("待处理");
				tv_quanbu.setText("全部");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_daichuli_1.setVisibility(View.INVISIBLE);
				tv_quanbu_1.setVisibility(View.VISIBLE);
			} else if (selecttype == 2) {

			} else if (selecttype == 3) {
				selecttype = 4;
				mFragment = changFragment(mFragment, endedListFragment, ft);
				tv_daichuli.setText("团购中");
				tv_quanbu.setText("已结束");
				tv_daichuli.setTextColor(getResources().getColor(
						R.color.text_color1));
				tv_quanbu.setTextColor(getResources().getColor(
						R.color.common_red_color_normal));
				tv_daichuli_1.setVisibility(View.INVISIBLE);
				tv_quanbu_1.setVisibility(View.VISIBLE);
			} else if (selecttype == 4) {

			}
			break;
		}
	}

	/**
	 * Forwards every activity result to the share SDK, so any share flow that returns a result to
	 * this activity gets its callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
