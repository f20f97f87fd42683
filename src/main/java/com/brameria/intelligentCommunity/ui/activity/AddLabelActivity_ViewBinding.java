/*
 * Binds AddLabelActivity's fields to views and routes taps. The constructor finds tv_label,
 * ed_context and btn_commit under the given root, assigns them to the activity, and sends clicks
 * on tv_label and btn_commit to onViewClicked through debouncing listeners. unbind reverses this
 * once, clearing the fields and the listeners.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  private AddLabelActivity target;

  private View tvLabelClickView;
  private View btnCommitClickView;

  /**
   * Uses the window's decor view as the search root, so all three ids must be in the activity's
   * content.
   */
  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is missing, and castView
    // throws if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", EditText.class);
    tvLabelClickView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edContext = Utils.findRequiredViewAsType(source, R.id.ed_context, "field 'edContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddLabelActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.edContext = null;
    target.btnCommit = null;

    // Listeners are removed from the stored views so that those views stop holding a reference to
    // the activity.
    tvLabelClickView.setOnClickListener(null);
    tvLabelClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
  }
}
