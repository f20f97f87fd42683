/*
 * Hosts a single group-purchase pool list fragment in the main_content container. On creation it
 * reads the user type from the app-wide user info and registers itself in SoftApplication's
 * activity list. It then replaces any fragment the system restored into that container with a
 * fresh instance. A recreated activity therefore ends up with one copy of the list, not two
 * stacked ones.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.GroupPurchasePoolListFragment;

public class PoolListActivity extends FragmentActivity implements View.OnClickListener {

	private GroupPurchasePoolListFragment groupPurchasePoolListFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getUserInfo() must already return a user here, or reading type fails.
		type = SoftApplication.softApplication.getUserInfo().type;
		SoftApplication.unDestroyActivityList.add(this);// 将当前activity推入栈中
		setContentView(R.layout.activity_pool);

		groupPurchasePoolListFragment = new GroupPurchasePoolListFragment();
		mFragment = groupPurchasePoolListFragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any fragment restored from saved state into main_content is removed in the same
		// transaction that adds the new one.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content) {
				ft.remove(restored);
			}
		}
		ft.add(R.id.main_content, groupPurchasePoolListFragment);
		// commitAllowingStateLoss does not throw if the state has already been saved; the
		// transaction may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private Fragment mFragment;
	private int type;
	@Override
	public void onClick(View v) {
	}

    private TextView tv_group_order;
	private TextView tv_goods_order;
	private ImageView iv_search;

}
