/*
 * Connects RegisterActivity's annotated fields to views found under a source view and sends clicks
 * on the get-code, register and to-login buttons to onViewClicked. unbind undoes all of it. The
 * one-argument constructor uses the activity window's decor view as that source. Every lookup is
 * required, so a missing view or one of the wrong type fails during construction with a message
 * naming the field.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.ClearEditPhone;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a second unbind call throws IllegalStateException.
   */
  private RegisterActivity target;

  /**
   * These keep the clickable views so unbind can remove their listeners after the activity's own
   * fields have been nulled.
   */
  private View tvGetcodeView;
  private View tvLoginView;
  private View tvToLoginView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearEdit.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    // The debouncing listener ignores clicks that follow too closely, which keeps a double tap
    // from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edVerificationCode = Utils.findRequiredViewAsType(source, R.id.ed_verification_code, "field 'edVerificationCode'", ClearEdit.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", ClearEditPhone.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onViewClicked'");
    target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
    tvToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Reads and clears target first, so any later unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer refers to views after unbinding.
    target.edPhone = null;
    target.tvGetcode = null;
    target.edVerificationCode = null;
    target.edPassword = null;
    target.tvLogin = null;
    target.tvToLogin = null;

    // Listeners are removed so the views no longer call back into the unbound activity.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
  }
}
