/*
 * Wires AddressActivity's views. It finds recyclerview, btn_commit and srl under the root, assigns
 * them to the activity's fields, and forwards clicks on the list and the button to onViewClicked
 * through debouncing listeners. unbind clears the fields, detaches the listeners and may run only
 * once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View recyclerViewClickView;
  private View btnCommitClickView;

  /**
   * Searches from the window's decor view, so the ids must be in the layout that onCreate sets
   * before binding.
   */
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    // The RecyclerView also gets a click listener here, matching the recyclerview case in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView' and method 'onViewClicked'");
    target.mRecyclerView = Utils.castView(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    recyclerViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh layout is only assigned to a field and gets no click handler.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnCommit = null;
    target.refreshLayout = null;

    // Listeners are removed from the saved views before the references are dropped.
    recyclerViewClickView.setOnClickListener(null);
    recyclerViewClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
  }
}
