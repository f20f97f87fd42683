/*
 * Binds ChangePhoneActivity's five view fields by id and clears them again on unbind. Each lookup
 * uses findRequiredViewAsType, which throws an exception naming the field when the view is missing
 * or has another type.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.ClearEditPhone;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Uses the window's decor view as the root, so all five ids must be found in the activity's
   * content.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearEdit.class);
    target.tvGetcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    target.edVerificationCode = Utils.findRequiredViewAsType(source, R.id.ed_verification_code, "field 'edVerificationCode'", ClearEdit.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", ClearEditPhone.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields, so a second unbind call throws instead of running again.
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.tvGetcode = null;
    target.edVerificationCode = null;
    target.edPassword = null;
    target.tvLogin = null;
  }
}
