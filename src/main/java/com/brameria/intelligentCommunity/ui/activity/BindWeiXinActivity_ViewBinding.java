/*
 * Puts the two status labels and two toggle buttons of BindWeiXinActivity's layout into its fields
 * and routes clicks on both buttons to its onViewClicked method. Only the buttons get listeners,
 * so only they are kept here for unbind to detach.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class BindWeiXinActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value makes any later unbind call throw.
   */
  private BindWeiXinActivity target;

  private View cbWeixinView;

  private View cbWeiboView;

  @UiThread
  public BindWeiXinActivity_ViewBinding(BindWeiXinActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWeiXinActivity_ViewBinding(final BindWeiXinActivity target, View source) {
    this.target = target;

    View view;
    target.tvBindWeixin = Utils.findRequiredViewAsType(source, R.id.tv_bind_weixin, "field 'tvBindWeixin'", TextView.class);
    // Both buttons call the same method, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.cb_weixin, "field 'cbWeixin' and method 'onViewClicked'");
    target.cbWeixin = Utils.castView(view, R.id.cb_weixin, "field 'cbWeixin'", Button.class);
    cbWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBindWeibo = Utils.findRequiredViewAsType(source, R.id.tv_bind_weibo, "field 'tvBindWeibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_weibo, "field 'cbWeibo' and method 'onViewClicked'");
    target.cbWeibo = Utils.castView(view, R.id.cb_weibo, "field 'cbWeibo'", Button.class);
    cbWeiboView = view;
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
    BindWeiXinActivity target = this.target;
    // A second unbind fails here before it touches the already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindWeixin = null;
    target.cbWeixin = null;
    target.tvBindWeibo = null;
    target.cbWeibo = null;

    // Detaching the listeners stops the buttons from holding listeners that reference the
    // activity.
    cbWeixinView.setOnClickListener(null);
    cbWeixinView = null;
    cbWeiboView.setOnClickListener(null);
    cbWeiboView = null;
  }
}
