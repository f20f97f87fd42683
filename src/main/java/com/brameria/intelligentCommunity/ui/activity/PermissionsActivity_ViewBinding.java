/*
 * Binds PermissionsActivity's five permission-row TextViews to their layout ids and routes a click
 * on any of them to onViewClicked through a debouncing listener. Each row's view is also kept in
 * its own field, so unbind can clear the target's fields and detach every listener. Bindings can
 * be cleared only once, and a second unbind throws.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class PermissionsActivity_ViewBinding implements Unbinder {
  private PermissionsActivity target;

  /**
   * Keeps the tv_location view so unbind can remove its listener. The four fields below do the
   * same for camera, video, address book and photo, in that order.
   */
  private View view2131297565;

  private View view2131297495;

  private View view2131297684;

  private View view2131297473;

  private View view2131297610;

  public PermissionsActivity_ViewBinding(PermissionsActivity target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionsActivity_ViewBinding(final PermissionsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view
    // isn't a TextView. A layout without these rows therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view2131297565 = view;
    // A DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onViewClicked'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    view2131297495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    view2131297684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address_book, "field 'tvAddressBook' and method 'onViewClicked'");
    target.tvAddressBook = Utils.castView(view, R.id.tv_address_book, "field 'tvAddressBook'", TextView.class);
    view2131297473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onViewClicked'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    view2131297610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionsActivity target = this.target;
    // target is nulled by the first unbind, so this check makes a second call fail instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.tvCamera = null;
    target.tvVideo = null;
    target.tvAddressBook = null;
    target.tvPhoto = null;

    view2131297565.setOnClickListener(null);
    view2131297565 = null;
    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
    view2131297473.setOnClickListener(null);
    view2131297473 = null;
    view2131297610.setOnClickListener(null);
    view2131297610 = null;
  }
}
