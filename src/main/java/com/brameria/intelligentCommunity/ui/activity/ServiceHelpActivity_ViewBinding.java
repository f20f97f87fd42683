/*
 * Connects ServiceHelpActivity's view fields to the views in its layout and sends taps on the
 * phone view to onViewClicked; unbind undoes this. The one-argument constructor searches the
 * activity window's decor view. The phone view is kept in tvPhoneView so that unbind can remove
 * its click listener.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class ServiceHelpActivity_ViewBinding implements Unbinder {
  private ServiceHelpActivity target;

  private View tvPhoneView;

  public ServiceHelpActivity_ViewBinding(ServiceHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceHelpActivity_ViewBinding(final ServiceHelpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // findRequiredView throws if the id is absent, and its message names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, so
    // quick double taps do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.icom = Utils.findRequiredViewAsType(source, R.id.icom, "field 'icom'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServiceHelpActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvPhone = null;
    target.icom = null;

    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
  }
}
