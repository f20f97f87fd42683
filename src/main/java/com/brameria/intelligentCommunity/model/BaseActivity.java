/*
 * Base for the older screens: onCreate runs four setup hooks in a fixed order, and every click the
 * activity listens to goes to onClickEvent. Helpers cover network requests, one progress dialog at
 * a time, and toasts. getNetWorkData and the progress dialog share state: a failed network check
 * dismisses the dialog a caller may have just opened.
 */
package com.brameria.intelligentCommunity.model;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomProgressDialog;

/**
 * 旧版界面的基类
 * <p>
 * onCreate 依次调用 setContentLayout()、dealLogicBeforeInitView()、initView()、dealLogicAfterInitView()；
 * 点击事件统一交给 onClickEvent(View)。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 当前页码，从0开始 */
	public int currentPage = 0;
	/** 100 首次加载或条件改变，101 下拉刷新，102 上拉加载更多 */
	public int xListViewFlag = 100;

	/**
	 * At most one dialog is held; showProgressDialog replaces it and dismissProgressDialog clears
	 * it.
	 */
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses rely on this order: the layout exists before views are looked up, and views
		// exist before data is loaded into them.
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	/** 设置布局 */
	protected abstract void setContentLayout();

	/** 初始化控件之前的逻辑，如读取 intent 中的参数 */
	protected abstract void dealLogicBeforeInitView();

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化控件之后的逻辑，如首次加载数据 */
	protected abstract void dealLogicAfterInitView();

	/** 点击事件 */
	protected abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 请求网络数据；没有网络时只提示并关闭加载框，不回调 listener
	 */
	public <T> void getNetWorkData(Request<T> request, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		// Without a network the listener is never called, so the caller's completion code and
		// closeLoading do not run; only the dialog is closed here.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request, listener);
		} else {
			Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
		}
	}

	public void showProgressDialog() {
		showProgressDialog("加载中···");
	}

	public void showProgressDialog(String msg) {
		// 先关掉还在显示的对话框，避免重复叠加
		dismissProgressDialog();
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** 屏幕宽度（像素） */
	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before the activity goes away keeps its window from outliving the
		// screen.
		dismissProgressDialog();
		super.onDestroy();
	}
}
