/*
 * Wires the views of a UserInfoActivity to its fields and routes clicks on six of them to its
 * onViewClicked method. The constructor does the lookups and sets the listeners, and unbind undoes
 * both. The six clickable views are also kept in this object, because unbind must reach them to
 * detach their listeners after the activity's fields are cleared.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only while bound; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private UserInfoActivity target;

  /**
   * References to the clickable views, each kept only so unbind can remove its click listener.
   */
  private View view7f0903d5;

  private View view7f090514;

  private View view7f0903d3;

  private View view7f0903ca;

  private View view7f09058d;

  private View view7f0903c9;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's whole view tree.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent from source, and each cast throws if the view
   * has another type; the quoted description names the field in that error. Plain fields use
   * findRequiredViewAsType. Clickable ones are first found as a View, so the same object can be
   * cast into the field and also stored for unbind.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.icom = Utils.findRequiredViewAsType(source, R.id.icom, "field 'icom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_label, "field 'rlLabel' and method 'onViewClicked'");
    target.rlLabel = Utils.castView(view, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    view7f0903d5 = view;
    // All six listeners call the same onViewClicked, so the activity must tell the clicks apart by
    // the passed view's id; the debouncing base class drops rapid repeat clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction' and method 'onViewClicked'");
    target.tvIntroduction = Utils.castView(view, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    view7f090514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
    target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    view7f0903d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    view7f0903ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userName, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    view7f09058d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lable1 = Utils.findRequiredViewAsType(source, R.id.lable1, "field 'lable1'", TextView.class);
    target.lable2 = Utils.findRequiredViewAsType(source, R.id.lable2, "field 'lable2'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    view7f0903c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call fails here rather than going on to the already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, which marks this binding as spent for any later call.
    this.target = null;

    target.icom = null;
    target.rlLabel = null;
    target.tv1 = null;
    target.tvIntroduction = null;
    target.rlGender = null;
    target.rlBirthday = null;
    target.tvUserName = null;
    target.lable1 = null;
    target.lable2 = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.rlAvatar = null;

    // Detaching the listeners removes the anonymous classes that capture target, so the views no
    // longer reach the activity through them.
    view7f0903d5.setOnClickListener(null);
    view7f0903d5 = null;
    view7f090514.setOnClickListener(null);
    view7f090514 = null;
    view7f0903d3.setOnClickListener(null);
    view7f0903d3 = null;
    view7f0903ca.setOnClickListener(null);
    view7f0903ca = null;
    view7f09058d.setOnClickListener(null);
    view7f09058d = null;
    view7f0903c9.setOnClickListener(null);
    view7f0903c9 = null;
  }
}
