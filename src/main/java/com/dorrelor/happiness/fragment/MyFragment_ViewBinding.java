/*
 * Assigns MyFragment's nine view fields from the given layout and sets them back to null on
 * unbind, so the fragment holds none of them once unbound. The binding keeps its target only until
 * unbind, which may be called once.
 */
package com.dorrelor.happiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;

/**
 * Binds MyFragment's views from its layout. A missing id or a wrong view type fails at bind time,
 * with the quoted field name in the message.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order and stop at the first failure, leaving the later fields
    // unassigned.
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_usericon = Utils.findRequiredViewAsType(source, R.id.iv_usericon, "field 'iv_usericon'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.rl_about = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    target.ivSelectmsg = Utils.findRequiredViewAsType(source, R.id.ivSelectmsg, "field 'ivSelectmsg'", ImageView.class);
    target.rl_feek = Utils.findRequiredViewAsType(source, R.id.rl_feek, "field 'rl_feek'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, since the target was dropped on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_titleName = null;
    target.iv_edit = null;
    target.iv_usericon = null;
    target.tv_username = null;
    target.tv_version = null;
    target.rl_about = null;
    target.bt_login = null;
    target.ivSelectmsg = null;
    target.rl_feek = null;

    // Dropping the target means this binding no longer refers to the fragment.
    this.target = null;
  }
}
