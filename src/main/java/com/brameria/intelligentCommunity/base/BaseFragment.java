/*
 * A fragment base: onCreateView builds a BaseHandler and an ApiManager, inflates the layout id
 * returned by setContentView() and passes the view to initView. mContext is set in onAttach and
 * cleared in onDestroy, and both the ApiManager and the loading dialog are built from it.
 * onDestroy also closes the loading dialog and releases the ApiManager.
 */
package com.brameria.intelligentCommunity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.manage.ApiManager;
import com.brameria.intelligentCommunity.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    public BaseHandler mHandler;
    protected Context mContext;

    private LoadingDialog mLoading;

    public ApiManager apiManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new BaseHandler(this);
        // Messages are ignored unless a subclass sets its own callback.
        mHandler.setOnBaseHandleMessage(new BaseHandler.OnBaseHandleMessage() {
            @Override
            public void baseHandleMessage(Message msg) {
            }
        });
        // Depends on onAttach having already set mContext, which the fragment lifecycle runs
        // before onCreateView.
        apiManager = new ApiManager(mContext);
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        dismissProgress();
        if (apiManager != null) {
            apiManager.diss();
        }
    }

    /**
     * Returns the layout resource id to inflate; it does not set anything itself.
     */
    public abstract int setContentView();

    public abstract void initView(View view);

    /**
     * 显示加载框
     */
    public void showProgress(boolean Cancelable) {
        // A new dialog, with this call's Cancelable value, is built and shown unless one is already
        // showing; a dialog that was dismissed or cancelled does not stop the next one.
        if (mLoading == null || !mLoading.isShowing()) {
            // Double check under a lock on ApiManager.class, so two callers passing the first test
            // still build at most one dialog.
            synchronized (ApiManager.class) {
                if (mLoading == null || !mLoading.isShowing()) {
                    mLoading = new LoadingDialog(mContext, R.style.Simple_Dialog);
                    DoubleBounce doubleBounce = new DoubleBounce();
                    mLoading.setCancelable(Cancelable);
                    mLoading.setCanceledOnTouchOutside(false);
                    mLoading.setIndeterminateDrawable(doubleBounce);
                    mLoading.show();
                }
            }
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissProgress() {
        if (mLoading != null && mLoading.isShowing())
            mLoading.dismiss();
    }
}
