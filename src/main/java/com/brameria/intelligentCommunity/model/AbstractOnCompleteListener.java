/*
 * Routes the result of an HTTP request task to subclass hooks and shared error handling. Each call
 * first closes the loading indicator, then a null result shows a network toast, errCode 0 goes to
 * complete, -102 opens the forced-logout dialog when Constants.isLogin is false, and any other
 * code toasts the server message. The conflict dialog logs out of the chat SDK, and on OK or if
 * showing it throws, it clears the push alias and tags, ends the app login and opens
 * LoginActivity.
 */
package com.brameria.intelligentCommunity.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.util.NetUtil;

import java.util.HashSet;

/**
 * The result is cast to BaseResponse, so T must be a BaseResponse type or onComplete throws
 * ClassCastException.
 */
public abstract class AbstractOnCompleteListener<T> implements HttpRequestAsyncTask.OnCompleteListener<T> {

	private final Context context;

	public AbstractOnCompleteListener(Context context) {
		this.context = context;
	}

	public void onComplete(T result) {

		// Runs before any branch, so the indicator is dismissed even for a null result.
		closeLoading();
		if (result != null) {
			BaseResponse bp = (BaseResponse) result;
			if (bp != null) {
				int code = bp.errCode;
				String msg = bp.msg;
				if (bp.errCode == 0) {
					complete(result);
				} else if (bp.errCode == -102) {
					if (!Constants.isLogin) {
						showConflictDialog();

					}
				} else {
					// Example: errCode 5 with msg "x" reaches showError(result, 5, "x"), which
					// toasts "x".
					showError(result, code, msg);
				}
			}
		} else {
			showNetworkFailure();
		}
	}

	protected abstract void closeLoading();

	protected abstract void complete(T result);

	/**
	 * The check uses the application context, while the toast uses this listener's context.
	 */
	public void showNetworkFailure() {
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show(); 
		}
	}
	
	public void showError(T result, int code,String msg)  {
		// With a null context no toast is shown, and a failing toast only prints its stack trace.
		if (context != null) {
			try {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * The builder is reused across calls until OK or a failure resets it to null.
	 */
	private AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	public void showConflictDialog() {
		
		isConflictDialogShow = true;
		DemoHXSDKHelper.getInstance().logout(false,null);
		String st = "哎呦喂";
		try {
			if (conflictBuilder == null)
				conflictBuilder = new AlertDialog.Builder(context);
			conflictBuilder.setTitle(st);
			conflictBuilder.setMessage(R.string.connect_conflict);
			conflictBuilder.setPositiveButton(R.string.ok1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isConflictDialogShow = false;
					conflictBuilder = null;
					
					// Passes an empty alias and an empty tag set for this device.
					JPushInterface.setAliasAndTags(SoftApplication.softApplication, "", new HashSet<String>());
					
					SoftApplication.softApplication.quitLogin();
					// Starts LoginActivity from the listener's own context, without task flags.
					context.startActivity(new Intent(SoftApplication.softApplication, LoginActivity.class));
					
				}
			});
			// The dialog cannot be cancelled, so OK is its only exit.
			conflictBuilder.setCancelable(false);
			conflictBuilder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			isConflictDialogShow = false;
			conflictBuilder = null;
			JPushInterface.setAliasAndTags(SoftApplication.softApplication, "", new HashSet<String>());
			SoftApplication.softApplication.quitLogin();
			Intent intent = new Intent(SoftApplication.softApplication, LoginActivity.class);
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SoftApplication.softApplication.startActivity(intent);
		}
	}
}
