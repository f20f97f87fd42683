/*
 * Base for the older fragments: onCreateView gets the layout from onLayoutView and passes it to
 * initView, and clicks go to onclickEvent. It offers the same network, progress dialog and toast
 * helpers as the activity base. The host activity is kept from onAttach, and every helper that
 * needs it checks it first. Before attaching, or when attached to a non-activity context, toasts
 * and dialogs are silently skipped.
 */
package com.brameria.intelligentCommunity.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomProgressDialog;

/**
 * 旧版 Fragment 的基类
 * <p>
 * onCreateView 先调用 onLayoutView() 得到布局，再调用 initView(view)；点击事件交给 onclickEvent(View)。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 所在的 Activity */
	protected Activity context;
	/**
	 * Set in onAttach to the same activity as context.
	 */
	protected Activity parentActivity;

	/** 当前页码，从0开始 */
	public int currentPage = 0;
	/** 100 首次加载或条件改变，101 下拉刷新，102 上拉加载更多 */
	public int xListViewFlag = 100;

	private CustomProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is kept; otherwise both fields keep their current value.
		if (context instanceof Activity) {
			this.context = (Activity) context;
			this.parentActivity = (Activity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onLayoutView(inflater, container, savedInstanceState);
		// initView runs on the fresh layout before it is returned, so views can be looked up on it
		// directly.
		initView(view);
		return view;
	}

	/** 返回布局 */
	protected abstract View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 初始化控件 */
	protected abstract void initView(View view);

	/** 点击事件 */
	protected abstract void onclickEvent(View v);

	@Override
	public void onClick(View v) {
		onclickEvent(v);
	}

	/**
	 * 请求网络数据；没有网络时只提示并关闭加载框，不回调 listener
	 */
	public <T> void getNetWorkData(Request<T> request, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request, listener);
		} else if (context != null) {
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
		}
	}

	public void showProgressDialog() {
		showProgressDialog("加载中···");
	}

	public void showProgressDialog(String msg) {
		dismissProgressDialog();
		// The old dialog is dismissed first, even when no new one can be created for lack of a
		// host.
		if (context == null) {
			return;
		}
		progressDialog = CustomProgressDialog.createDialog(context);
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
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToastLong(String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroyView() {
		// The dialog goes with the view, so it does not stay up after the fragment's view is gone.
		dismissProgressDialog();
		super.onDestroyView();
	}
}
