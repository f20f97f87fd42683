/*
 * Connects the three row views of SecurityActivity to its tvPhone, tvPaw and tvBind fields and
 * sends their clicks to onViewClicked. unbind undoes each of these links and may run only once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  private View tvPhoneView;
  private View tvPawView;
  private View tvBindView;

  public SecurityActivity_ViewBinding(SecurityActivity target) {
    // Uses the window's decor view as the search root, so the rows are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    // The debouncing listener suppresses rapid repeated clicks before passing the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paw, "field 'tvPaw' and method 'onViewClicked'");
    target.tvPaw = Utils.castView(view, R.id.tv_paw, "field 'tvPaw'", TextView.class);
    tvPawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvPaw = null;
    target.tvBind = null;

    // Removing the listeners drops the views' references to the activity.
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvPawView.setOnClickListener(null);
    tvPawView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
