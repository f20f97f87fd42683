/*
 * Connects the fields of AddAdressActivity to the views of a root view through ButterKnife's
 * lookup helpers and sends clicks on six of those views to the activity's onViewClicked through
 * DebouncingOnClickListener. The constructors do all lookups at once; unbind later nulls the
 * activity's view fields and removes the listeners it set. Each clickable view is also stored in a
 * field of its own so unbind can reach it after the activity's fields are cleared.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.widget.ClearEdit;

public class AddAdressActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which marks the bindings as cleared.
   */
  private AddAdressActivity target;

  /**
   * Holds a view that received a click listener, so unbind can detach it; the same holds for the
   * five fields below.
   */
  private View view2131297472;

  private View view2131296604;

  private View view2131297473;

  private View view2131296462;

  private View view2131296766;

  private View view2131297627;

  public AddAdressActivity_ViewBinding(AddAdressActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddAdressActivity_ViewBinding(final AddAdressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in the message;
    // castView checks the type the same way.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131297472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ed_address_detail, "field 'edAddressDetail' and method 'onViewClicked'");
    target.edAddressDetail = Utils.castView(view, R.id.ed_address_detail, "field 'edAddressDetail'", ClearEdit.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edReceiver = Utils.findRequiredViewAsType(source, R.id.ed_receiver, "field 'edReceiver'", EditText.class);
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'edMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_address_book, "field 'tvAddressBook' and method 'onViewClicked'");
    target.tvAddressBook = Utils.castView(view, R.id.tv_address_book, "field 'tvAddressBook'", TextView.class);
    view2131297473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    // The back icon and the right title button get click handling only and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    view2131297627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAdressActivity target = this.target;
    // A second unbind call fails here instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.address = null;
    target.edAddressDetail = null;
    target.edReceiver = null;
    target.edMobile = null;
    target.tvAddressBook = null;
    target.btnCommit = null;
    target.cbDefault = null;

    // Detaching each listener drops its reference to the activity held by the anonymous classes.
    view2131297472.setOnClickListener(null);
    view2131297472 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131297473.setOnClickListener(null);
    view2131297473 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131297627.setOnClickListener(null);
    view2131297627 = null;
  }
}
