package com.brameria.intelligentCommunity.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Handler of a screen. It holds its owner weakly, so a pending message does not keep a closed
 * screen alive, and hands each message to the listener while the owner is still there.
 */
public class BaseHandler extends Handler {

    private WeakReference<Activity> mActivity;
    private WeakReference<Fragment> mFragment;
    private OnBaseHandleMessage mListener;

    public BaseHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<Activity>(activity);
    }

    public BaseHandler(Fragment fragment) {
        super(Looper.getMainLooper());
        mFragment = new WeakReference<Fragment>(fragment);
    }

    public void setOnBaseHandleMessage(OnBaseHandleMessage listener) {
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mActivity != null) {
            Activity activity = mActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        } else if (mFragment != null) {
            Fragment fragment = mFragment.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
        }
        if (mListener != null) {
            mListener.baseHandleMessage(msg);
        }
    }

    public interface OnBaseHandleMessage {
        void baseHandleMessage(Message msg);
    }
}
