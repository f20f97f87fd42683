/*
 * Connects FixPwdActivity's views with ButterKnife. The constructor finds the two kinds of
 * password fields and the submit button by id under a root view, stores them in the activity's
 * fields, and routes button clicks to onViewClicked. unbind undoes all of this and may run only
 * once.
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

public class FixPwdActivity_ViewBinding implements Unbinder {
  private FixPwdActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field is cleared.
   */
  private View tvLoginView;

  public FixPwdActivity_ViewBinding(FixPwdActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FixPwdActivity_ViewBinding(final FixPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that message.
    target.tvOldPwd = Utils.findRequiredViewAsType(source, R.id.tv_oldPwd, "field 'tvOldPwd'", ClearEdit.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", ClearEditPhone.class);
    target.edPassword2 = Utils.findRequiredViewAsType(source, R.id.ed_password2, "field 'edPassword2'", ClearEditPhone.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // DebouncingOnClickListener drops a repeat click that arrives too soon after one already
    // handled, which guards against sending the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FixPwdActivity target = this.target;
    // A second unbind throws here instead of failing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvOldPwd = null;
    target.edPassword = null;
    target.edPassword2 = null;
    target.tvLogin = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
