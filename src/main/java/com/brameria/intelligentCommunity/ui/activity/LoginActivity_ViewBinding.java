/*
 * Binds the login screen's views to fields of a LoginActivity and routes clicks on nine of them to
 * its single onViewClicked method. The constructor looks up each view by resource id under the
 * source view, casts it to the field's type and stores it on the target. For each clickable view
 * it also keeps the uncast View in a private field, so that unbind can remove that view's
 * listener. unbind nulls every target field and detaches the listeners, and it may be called only
 * once: a second call throws IllegalStateException.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.widget.ClearEdit;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null is what marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * Each of these keeps a clickable view so unbind can detach its listener after the target's own
   * fields are already nulled.
   */
  private View imMoreView;
  private View tvForgetPasswordView;
  private View cbVisibleView;
  private View tvLoginView;
  private View tvCodeView;
  private View tvRegisterView;
  private View icWechatView;
  private View icWeiboView;
  private View tvGetCodeView;

  /**
   * Uses the activity's window decor view as the lookup root, so the layout containing these ids
   * must already be attached, or the required-view lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step; the quoted description only feeds the error message when the
    // view is missing or has the wrong type.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearEdit.class);
    // For clickable views, lookup and cast are split so the plain View can be stored for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.im_more, "field 'imMore' and method 'onViewClicked'");
    target.imMore = Utils.castView(view, R.id.im_more, "field 'imMore'", ImageView.class);
    imMoreView = view;
    // A debouncing listener ignores further clicks arriving right after one is handled, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the same onViewClicked(v), so the activity must tell the
        // buttons apart by v's id.
        target.onViewClicked(v);
      }
    });
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", ClearEdit.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_visible, "field 'cbVisible' and method 'onViewClicked'");
    target.cbVisible = Utils.castView(view, R.id.cb_visible, "field 'cbVisible'", CheckBox.class);
    cbVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast and no listener.
    target.visibleLine = Utils.findRequiredView(source, R.id.visible_line, "field 'visibleLine'");
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    // The element with this id must be a CheckBox in the layout, otherwise the cast fails at bind
    // time.
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", CheckBox.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_wechat, "field 'icWechat' and method 'onViewClicked'");
    target.icWechat = Utils.castView(view, R.id.ic_wechat, "field 'icWechat'", ImageView.class);
    icWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_weibo, "field 'icWeibo' and method 'onViewClicked'");
    target.icWeibo = Utils.castView(view, R.id.ic_weibo, "field 'icWeibo'", ImageView.class);
    icWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // agreement and llForget are bound for access only and get no click listener.
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    target.llForget = Utils.findRequiredViewAsType(source, R.id.ll_forget, "field 'llForget'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fields below are still reached
    // through it.
    LoginActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they are not kept after unbinding.
    target.edPhone = null;
    target.imMore = null;
    target.edPassword = null;
    target.tvForgetPassword = null;
    target.cbVisible = null;
    target.visibleLine = null;
    target.tvLogin = null;
    target.tvCode = null;
    target.tvRegister = null;
    target.icWechat = null;
    target.icWeibo = null;
    target.agreement = null;
    target.llForget = null;
    target.tvGetCode = null;
    target.llLogin = null;

    // Each anonymous listener captures target, so detaching it breaks the path from the view back
    // to the activity.
    imMoreView.setOnClickListener(null);
    imMoreView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    cbVisibleView.setOnClickListener(null);
    cbVisibleView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    icWechatView.setOnClickListener(null);
    icWechatView = null;
    icWeiboView.setOnClickListener(null);
    icWeiboView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
  }
}
