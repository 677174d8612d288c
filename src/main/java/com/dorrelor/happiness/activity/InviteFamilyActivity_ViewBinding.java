/*
 * Implements butterknife's Unbinder for the invite family screen. The constructor copies four
 * views found by id in source into the activity, and unbind() sets them and the target back to
 * null.
 */
package com.dorrelor.happiness.activity;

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
 * Binds the view fields of the invite family screen from its content view; unbind() clears them again.
 */
public class InviteFamilyActivity_ViewBinding<T extends InviteFamilyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteFamilyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    // Like the other lookups, this throws when bt_invite is absent or is not a Button.
    target.bt_invite = Utils.findRequiredViewAsType(source, R.id.bt_invite, "field 'bt_invite'", Button.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_titleName = null;
    target.bt_invite = null;
    target.rl_ivback = null;

    this.target = null;
  }
}
