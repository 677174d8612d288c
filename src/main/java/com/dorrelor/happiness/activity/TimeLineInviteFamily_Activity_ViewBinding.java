/*
 * Connects TimeLineInviteFamily_Activity's view fields to the inflated layout and later
 * disconnects them. The constructor finds each view by id in the source view, casts it to the
 * field's type and assigns it to the target. unbind nulls the same eight fields and drops the
 * target, so it can run only once per binding.
 */
package com.dorrelor.happiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.roundimg.RoundedImageView;

public class TimeLineInviteFamily_Activity_ViewBinding<T extends TimeLineInviteFamily_Activity> implements Unbinder {
  protected T target;

  /**
   * Utils.findRequiredViewAsType throws an exception that names the field if the id is missing or
   * the view has the wrong type.
   */
  @UiThread
  public TimeLineInviteFamily_Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.iv_babyicon = Utils.findRequiredViewAsType(source, R.id.iv_babyicon, "field 'iv_babyicon'", RoundedImageView.class);
    target.baby_name = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'baby_name'", TextView.class);
    target.study_content = Utils.findRequiredViewAsType(source, R.id.study_content, "field 'study_content'", TextView.class);
    target.listview_icon = Utils.findRequiredViewAsType(source, R.id.listview_icon, "field 'listview_icon'", GridView.class);
    target.iv_sharefamily = Utils.findRequiredViewAsType(source, R.id.iv_sharefamily, "field 'iv_sharefamily'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_ivback = null;
    target.iv_back = null;
    target.tv_titleName = null;
    target.iv_babyicon = null;
    target.baby_name = null;
    target.study_content = null;
    target.listview_icon = null;
    target.iv_sharefamily = null;

    // Clearing the reference stops this binding from holding the activity after unbind.
    this.target = null;
  }
}
