/*
 * Hosts the "me" page. It sets the title bar, reads the user type from the shared user info, and
 * places a matching child fragment into mine_content. Type 1 gets CommonUserFragment, types 3 and
 * 4 each get a new RegionalManagerFragment, and type 2 or any other value leaves the container
 * empty. Activity results are forwarded to the children kept in fields.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class MineFragment extends BaseFragment{
	CommonUserFragment comFragment;
	RegionalManagerFragment regionFragment;
	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the root's layout attributes
		// resolve but the view is not added here.
		View view = inflater.inflate(R.layout.fragment_mine, container,false);
		return view;
	}

	@Override
	protected void initView(View container) {
		CommonTitleBar titleBar = (CommonTitleBar) container.findViewById(R.id.titleBar);
		titleBar.setTitle("我");
		titleBar.setBackVisible(false);
		int type = SoftApplication.softApplication.getUserInfo().type;
		selectMineType(type);
	}

	private void selectMineType(int type) {
		// replace removes any child already in mine_content. The transaction is committed even
		// when the type adds nothing.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (1 == type) {
			comFragment =  new CommonUserFragment();
			ft.replace(R.id.mine_content, comFragment);
		} else if (2 == type) {
		} else if (3 == type) {
			regionFragment = new RegionalManagerFragment();
			ft.replace(R.id.mine_content, regionFragment);
		} else if (4 == type) {
			RegionalManagerFragment fragmentFour = new RegionalManagerFragment();
			ft.replace(R.id.mine_content, fragmentFour);
		}
		ft.commit();
	}

	@Override
	protected void onclickEvent(View view) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the base handling, the result is passed on to whichever of comFragment and
		// regionFragment is set.
		super.onActivityResult(requestCode, resultCode, data);
		if(comFragment!=null){
			comFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(regionFragment!=null){
			regionFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
