/*
 * Puts the views of BindPhoneActivity's layout into its fields and sends clicks on four of them to
 * its onViewClicked method. The constructor looks up each required id under the given root view
 * and casts it to the field's type. For each clickable view it also keeps the view in this binder
 * and attaches a listener that suppresses rapid repeat clicks. unbind undoes all of this and can
 * succeed only once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.widget.ClearEdit;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private BindPhoneActivity target;

  /**
   * Only views that got click listeners are kept here, so unbind can detach those listeners after
   * it clears the activity's fields.
   */
  private View edPhoneView;

  private View tvGetcodeView;

  private View edVerificationCodeView;

  private View tvLoginView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error raised when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.ed_phone, "field 'edPhone' and method 'onViewClicked'");
    target.edPhone = Utils.castView(view, R.id.ed_phone, "field 'edPhone'", ClearEdit.class);
    edPhoneView = view;
    // All four clickable views call the same activity method with the clicked view as-is, so that
    // method must tell them apart by the view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The password view gets no click listener, so this binder keeps no reference to it.
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ed_verification_code, "field 'edVerificationCode' and method 'onViewClicked'");
    target.edVerificationCode = Utils.castView(view, R.id.ed_verification_code, "field 'edVerificationCode'", ClearEdit.class);
    edVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws here instead of failing later on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.tvGetcode = null;
    target.edPassword = null;
    target.edVerificationCode = null;
    target.tvLogin = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    edPhoneView.setOnClickListener(null);
    edPhoneView = null;
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    edVerificationCodeView.setOnClickListener(null);
    edVerificationCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
