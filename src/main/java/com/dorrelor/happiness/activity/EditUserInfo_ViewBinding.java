/*
 * Fills the view fields of an EditUserInfo screen from a layout and clears them again. The
 * constructor looks up each of the twenty-one views by resource id under the source view with
 * Utils.findRequiredViewAsType, which throws when the id is missing or the view has another class.
 * unbind sets the same fields to null and drops the target. It can run once per binding; a second
 * call throws IllegalStateException.
 */
package com.dorrelor.happiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;

public class EditUserInfo_ViewBinding<T extends EditUserInfo> implements Unbinder {
  /**
   * The bound screen; null after unbind, which is the cleared state checked there.
   */
  protected T target;

  /**
   * Called on the UI thread with the root view that holds every id below; the quoted field text
   * only feeds the error raised for a missing or mistyped view.
   */
  @UiThread
  public EditUserInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_activation = Utils.findRequiredViewAsType(source, R.id.iv_activation, "field 'iv_activation'", ImageView.class);
    target.iv_usericon = Utils.findRequiredViewAsType(source, R.id.iv_usericon, "field 'iv_usericon'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
    target.bt_activity = Utils.findRequiredViewAsType(source, R.id.bt_activity, "field 'bt_activity'", Button.class);
    target.rl_nickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rl_nickname'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.rl_birth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'rl_birth'", RelativeLayout.class);
    // The only EditText bound here, the nickname field the user types into.
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.show_sex = Utils.findRequiredViewAsType(source, R.id.show_sex, "field 'show_sex'", TextView.class);
    target.show_birth = Utils.findRequiredViewAsType(source, R.id.show_birth, "field 'show_birth'", TextView.class);
    target.tv_showxingzuo = Utils.findRequiredViewAsType(source, R.id.tv_showxingzuo, "field 'tv_showxingzuo'", TextView.class);
    target.tv_editTitle = Utils.findRequiredViewAsType(source, R.id.tv_editTitle, "field 'tv_editTitle'", TextView.class);
    target.rl_idcard = Utils.findRequiredViewAsType(source, R.id.rl_idcard, "field 'rl_idcard'", RelativeLayout.class);
    // Declared as a RelativeLayout, so the layout element with this id must be a RelativeLayout or
    // a subclass of it.
    target.ll_inteverChild = Utils.findRequiredViewAsType(source, R.id.ll_inteverChild, "field 'll_inteverChild'", RelativeLayout.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
    target.bt_addChild = Utils.findRequiredViewAsType(source, R.id.bt_addChild, "field 'bt_addChild'", Button.class);
  }

  /**
   * An override of unbind must call this one so these fields are still set to null.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: the reference is null only after clearing has already
    // happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_edit = null;
    target.iv_activation = null;
    target.iv_usericon = null;
    target.iv_back = null;
    target.tv_titleName = null;
    target.bt_save = null;
    target.ll_activity = null;
    target.bt_activity = null;
    target.rl_nickname = null;
    target.rl_sex = null;
    target.rl_birth = null;
    target.et_nickname = null;
    target.tv_card = null;
    target.show_sex = null;
    target.show_birth = null;
    target.tv_showxingzuo = null;
    target.tv_editTitle = null;
    target.rl_idcard = null;
    target.ll_inteverChild = null;
    target.rl_ivback = null;
    target.bt_addChild = null;

    // Empties the binding so the guard above catches any further call.
    this.target = null;
  }
}
