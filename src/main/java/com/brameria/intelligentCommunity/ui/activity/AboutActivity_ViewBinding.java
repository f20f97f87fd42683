/*
 * Connects AboutActivity's @BindView fields and its onViewClicked handler to views in the inflated
 * layout. The constructor finds each required view by id, casts it into the activity field and
 * installs a debouncing click listener that forwards to onViewClicked. It keeps its own reference
 * to each clickable view so unbind can detach the listeners. unbind clears the activity fields and
 * listeners and may run only once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AboutActivity target;

  /**
   * Kept apart from the activity fields so unbind can still remove listeners after those fields
   * are nulled.
   */
  private View tvTermsOfServiceView;
  private View tvPrivacyView;
  private View tvServiceView;
  private View tvDeluserView;
  private View tvBeianhaoView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw if the id is missing or the view has the wrong
    // type; the description string names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_terms_of_service, "field 'tvTermsOfService' and method 'onViewClicked'");
    target.tvTermsOfService = Utils.castView(view, R.id.tv_terms_of_service, "field 'tvTermsOfService'", TextView.class);
    tvTermsOfServiceView = view;
    // DebouncingOnClickListener drops a click that follows too soon after the previous one, so a
    // double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deluser, "field 'tvDeluser' and method 'onViewClicked'");
    target.tvDeluser = Utils.castView(view, R.id.tv_deluser, "field 'tvDeluser'", TextView.class);
    tvDeluserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_beianhao has no activity field, so only the view is kept, for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.tv_beianhao, "method 'onViewClicked'");
    tvBeianhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvTermsOfService = null;
    target.tvPrivacy = null;
    target.tvService = null;
    target.tvDeluser = null;

    tvTermsOfServiceView.setOnClickListener(null);
    tvTermsOfServiceView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvDeluserView.setOnClickListener(null);
    tvDeluserView = null;
    tvBeianhaoView.setOnClickListener(null);
    tvBeianhaoView = null;
  }

}
