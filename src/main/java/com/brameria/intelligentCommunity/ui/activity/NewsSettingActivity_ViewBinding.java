/*
 * Wires NewsSettingActivity's five views to its fields and routes their clicks to onViewClicked.
 * The constructor looks up each id under the source view and fails with a message naming the field
 * and method if the view is missing or of the wrong type. It then stores the view and attaches a
 * debouncing click listener. unbind reverses this by clearing the activity fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class NewsSettingActivity_ViewBinding implements Unbinder {
  private NewsSettingActivity target;

  private View tvRemindView;
  private View cbInformView;
  private View cbVoiceView;
  private View cbShakeView;
  private View msgTypeView;

  @UiThread
  public NewsSettingActivity_ViewBinding(NewsSettingActivity target) {
    // Without an explicit root, the search starts at the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSettingActivity_ViewBinding(final NewsSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'tvRemind' and method 'onViewClicked'");
    target.tvRemind = Utils.castView(view, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    // Each view is kept in its own field so that unbind can detach its listener after the
    // activity's fields are cleared.
    tvRemindView = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier click has finished
    // being handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_inform, "field 'cbInform' and method 'onViewClicked'");
    target.cbInform = Utils.castView(view, R.id.cb_inform, "field 'cbInform'", CheckBox.class);
    cbInformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_voice, "field 'cbVoice' and method 'onViewClicked'");
    target.cbVoice = Utils.castView(view, R.id.cb_voice, "field 'cbVoice'", CheckBox.class);
    cbVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_shake, "field 'cbShake' and method 'onViewClicked'");
    target.cbShake = Utils.castView(view, R.id.cb_shake, "field 'cbShake'", CheckBox.class);
    cbShakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_type, "field 'msgType' and method 'onViewClicked'");
    target.msgType = Utils.castView(view, R.id.msg_type, "field 'msgType'", TextView.class);
    msgTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemind = null;
    target.cbInform = null;
    target.cbVoice = null;
    target.cbShake = null;
    target.msgType = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    tvRemindView.setOnClickListener(null);
    tvRemindView = null;
    cbInformView.setOnClickListener(null);
    cbInformView = null;
    cbVoiceView.setOnClickListener(null);
    cbVoiceView = null;
    cbShakeView.setOnClickListener(null);
    cbShakeView = null;
    msgTypeView.setOnClickListener(null);
    msgTypeView = null;
  }
}
