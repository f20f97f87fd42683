/*
 * Shows an ImageGridFragment as the whole screen content, adding it under a fixed tag, and passes
 * activity results on to the default handling.
 */
package com.brameria.intelligentCommunity.easemob.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brameria.intelligentCommunity.easemob.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {

	private static final String TAG ="ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the fragment manager restores the tagged fragment itself,
		// so this check keeps a second grid from being stacked on top.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(), TAG);
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
