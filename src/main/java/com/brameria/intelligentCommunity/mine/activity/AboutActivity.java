/*
 * Shows the about screen, with its title, the app's version name read from the package manager,
 * and two links that open the license agreement and privacy policy screens.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class AboutActivity extends BaseActivity {

	private TextView tv_version;
	private TextView tv_yszc;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.mine_setting_about);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("关于");
	}

	@Override
	public void initView() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_yszc = (TextView) findViewById(R.id.tv_yszc);
		findViewById(R.id.tv_xkxy).setOnClickListener(this);
		findViewById(R.id.tv_yszc).setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// If the package lookup fails, the exception is swallowed and tv_version keeps whatever
		// text the layout gives it.
		try {
			tv_version.setText("版本号：" + getVersionName());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Both links share this activity as their click listener, so each is routed here by view
		// id; any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_xkxy:// 许可协议
			ActivitySkipUtil.skip(this, UserProtocolActivity.class);
			break;
		case R.id.tv_yszc:// 隐私政策
			ActivitySkipUtil.skip(this, PrivacyActivity.class);
			break;
		default:
			break;
		}
	}

	// 获取版本号
	private String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		// Looks up this app's own package with flags 0, which is enough to read versionName.
		packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
}
