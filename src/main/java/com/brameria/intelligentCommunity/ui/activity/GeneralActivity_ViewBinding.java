/*
 * Connects GeneralActivity's views with ButterKnife. The constructor finds the permissions text
 * and the two checkboxes by id, stores them in the activity's fields, and sends clicks on all
 * three to the single onViewClicked, which tells them apart by view id. unbind clears the fields
 * and listeners and may run only once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class GeneralActivity_ViewBinding implements Unbinder {
  private GeneralActivity target;

  /**
   * The three views are kept here so unbind can still remove their listeners after the activity's
   * fields are set to null.
   */
  private View tvPerssionView;

  private View cbWifiView;

  private View cbShareView;

  public GeneralActivity_ViewBinding(GeneralActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GeneralActivity_ViewBinding(final GeneralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_perssion, "field 'tvPerssion' and method 'onViewClicked'");
    target.tvPerssion = Utils.castView(view, R.id.tv_perssion, "field 'tvPerssion'", TextView.class);
    tvPerssionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wifi, "field 'cbWifi' and method 'onViewClicked'");
    target.cbWifi = Utils.castView(view, R.id.cb_wifi, "field 'cbWifi'", CheckBox.class);
    cbWifiView = view;
    // The click reaches onViewClicked only after the CheckBox has toggled itself. Clicks that
    // arrive too soon after a handled one are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_share, "field 'cbShare' and method 'onViewClicked'");
    target.cbShare = Utils.castView(view, R.id.cb_share, "field 'cbShare'", CheckBox.class);
    cbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the fields be nulled after this.target is cleared,
    // and a second call throws.
    GeneralActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvPerssion = null;
    target.cbWifi = null;
    target.cbShare = null;

    tvPerssionView.setOnClickListener(null);
    tvPerssionView = null;
    cbWifiView.setOnClickListener(null);
    cbWifiView = null;
    cbShareView.setOnClickListener(null);
    cbShareView = null;
  }
}
