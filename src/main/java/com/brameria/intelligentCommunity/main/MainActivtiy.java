/*
 * Switches five bottom tabs, keeping one fragment per tab in an array indexed by the TAB_
 * constants, with TAGS giving each fragment's tag at the same index. onCreate reads the user type
 * first, because the tab row and the set of fragments both depend on whether the workbench tab
 * exists. initFragments then adds or recovers every fragment, all hidden, and selectTab shows the
 * one chosen by the launch flag. selectTab also recolours the tab texts and resets the circle
 * button state, which CircleFragment reads and changes through getCircleClick and setCircleClick.
 */
package com.brameria.intelligentCommunity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.fragment.CircleFragment;
import com.brameria.intelligentCommunity.mine.fragment.MineFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.NearbyFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.square.fragment.SquareFragment;

/**
 * 主界面：底部标签 附近、工作台（社长和专员）、圈子、广场、我
 * <p>
 * 所有标签页一开始就加入，切换时只显示或隐藏。圈子按钮 iv_circle 由 CircleFragment 处理：
 * circleClick 为1时（当前不在圈子页）点它切换到圈子页，为2时（已在圈子页）点它打开发布菜单，为3时正在动画中。
 * <p>
 * 参数 flag：1 打开圈子页，2 和 3 打开"我"页，其他打开首页（附近）。
 */
public class MainActivtiy extends FragmentActivity implements View.OnClickListener {

	public static final int TAB_NEARBY = 0;
	public static final int TAB_PRESIDENT = 1;
	public static final int TAB_CIRCLE = 2;
	public static final int TAB_SQUARE = 3;
	public static final int TAB_MINE = 4;

	/**
	 * The order must match the TAB_ indices; initFragments pairs TAGS[i] with fragments[i].
	 */
	private static final String[] TAGS = { "nearby", "president", "circle", "square", "mine" };

	/**
	 * The workbench slot stays null for users without it, and every loop over the array skips null
	 * slots.
	 */
	private final Fragment[] fragments = new Fragment[5];
	/**
	 * Slot TAB_CIRCLE is null because the circle tab uses tv_circle and iv_circle instead; the
	 * colour loop skips it.
	 */
	private TextView[] tabViews;
	private ImageView iv_circle;
	private TextView tv_circle;
	private RelativeLayout rl_pop;
	/** 社长(3)和专员(4)有工作台 */
	private boolean hasPresident;
	/**
	 * Starts at -1 so the first selectTab never matches it and always runs.
	 */
	private int currentTab = -1;
	private int circleClick = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		int type = SoftApplication.softApplication.getUserInfo().type;
		// Type 3 or 4 gives true; type 2, for example, hides the workbench tab and creates no
		// fragment for it.
		hasPresident = type == 3 || type == 4;
		initView();
		initFragments(savedInstanceState);
		selectTab(tabForFlag(getIntent().getIntExtra("flag", 0)));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps later getIntent calls in step with the flag that was just
		// handled.
		setIntent(intent);
		selectTab(tabForFlag(intent.getIntExtra("flag", 0)));
	}

	private void initView() {
		tabViews = new TextView[] { (TextView) findViewById(R.id.tv_tab_nearby),
				(TextView) findViewById(R.id.tv_tab_president), null,
				(TextView) findViewById(R.id.tv_tab_square), (TextView) findViewById(R.id.tv_tab_mine) };
		iv_circle = (ImageView) findViewById(R.id.iv_circle);
		tv_circle = (TextView) findViewById(R.id.tv_circle);
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
		tabViews[TAB_NEARBY].setOnClickListener(this);
		tabViews[TAB_PRESIDENT].setOnClickListener(this);
		tabViews[TAB_SQUARE].setOnClickListener(this);
		tabViews[TAB_MINE].setOnClickListener(this);
		tv_circle.setOnClickListener(this);
		// Users without the workbench never see its text, so it cannot be clicked.
		tabViews[TAB_PRESIDENT].setVisibility(hasPresident ? View.VISIBLE : View.GONE);
	}

	/** 加入全部标签页并隐藏；界面重建时取回已有的 */
	private void initFragments(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragments under their
		// tags. Taking them back here stops a second copy of each from being added.
		if (savedInstanceState != null) {
			for (int i = 0; i < TAGS.length; i++) {
				fragments[i] = fm.findFragmentByTag(TAGS[i]);
			}
		}
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			// With i = 1 and hasPresident false, the slot stays null and no fragment is added.
			if (fragments[i] == null && (i != TAB_PRESIDENT || hasPresident)) {
				fragments[i] = newFragment(i);
				ft.add(R.id.main_content, fragments[i], TAGS[i]);
			}
			if (fragments[i] != null) {
				// Restored fragments are hidden too, so only the one selectTab shows is visible.
				ft.hide(fragments[i]);
			}
		}
		// commitNow applies the adds at once, so the fragments are in place before onCreate calls
		// selectTab.
		ft.commitNow();
	}

	private Fragment newFragment(int tab) {
		switch (tab) {
		case TAB_NEARBY:
			return new NearbyFragment();
		case TAB_PRESIDENT:
			return new PresidentFragment();
		case TAB_CIRCLE:
			return new CircleFragment();
		case TAB_SQUARE:
			return new SquareFragment();
		// Any other index, including TAB_MINE, gives MineFragment.
		default:
			return new MineFragment();
		}
	}

	/**
	 * A flag of 3 returns TAB_MINE. A missing flag reads as 0 and returns TAB_NEARBY.
	 */
	private int tabForFlag(int flag) {
		switch (flag) {
		case 1:
			return TAB_CIRCLE;
		case 2:
		case 3:
			return TAB_MINE;
		default:
			return TAB_NEARBY;
		}
	}

	private void selectTab(int tab) {
		// Asking for the workbench tab when the user has none, or for the tab already shown,
		// changes nothing.
		if (fragments[tab] == null || tab == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				continue;
			}
			if (i == tab) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		// commitAllowingStateLoss lets a switch triggered after the state was saved, such as from
		// onNewIntent, go through; that switch may be lost if the activity is then recreated.
		ft.commitAllowingStateLoss();
		// currentTab is set only after a real switch, so the early return above keeps working.
		currentTab = tab;
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] != null) {
				tabViews[i].setTextColor(getResources().getColor(
						i == tab ? R.color.common_red_color_normal : R.color.text_color1));
			}
		}
		tv_circle.setTextColor(getResources().getColor(
				tab == TAB_CIRCLE ? R.color.common_red_color_normal : R.color.text_color1));
		// Tapping the circle button again on the circle tab is read as a request for the publish
		// menu.
		if (tab == TAB_CIRCLE) {
			// 已在圈子页，再点圈子按钮打开发布菜单
			circleClick = 2;
		} else {
			// Leaving the circle tab resets the state, closes the publish popup and shows the
			// circle button again.
			circleClick = 1;
			rl_pop.setVisibility(View.GONE);
			iv_circle.setVisibility(View.VISIBLE);
		}
	}

	/** 圈子按钮的状态：1 不在圈子页，2 在圈子页，3 发布菜单动画中 */
	public int getCircleClick() {
		return circleClick;
	}

	public void setCircleClick(int circleClick) {
		this.circleClick = circleClick;
	}

	/** 切换到圈子页 */
	public void setClickcircleFragment() {
		selectTab(TAB_CIRCLE);
	}

	@Override
	public void onClick(View v) {
		// iv_circle is not wired here, so it has no case; its clicks are handled elsewhere.
		switch (v.getId()) {
		case R.id.tv_tab_nearby:
			selectTab(TAB_NEARBY);
			break;
		case R.id.tv_tab_president:
			selectTab(TAB_PRESIDENT);
			break;
		case R.id.tv_circle:
			// 文字与圈子按钮的第一下相同
			if (circleClick == 1) {
				setClickcircleFragment();
			}
			break;
		case R.id.tv_tab_square:
			selectTab(TAB_SQUARE);
			break;
		case R.id.tv_tab_mine:
			selectTab(TAB_MINE);
			break;
		}
	}
}
