/*
 * Implements butterknife's Unbinder for the publish screen. The constructor fills seven activity
 * fields with the views found by id in source. unbind() clears the same fields and drops the
 * target, so the binding no longer points at the activity or its views.
 */
package com.dorrelor.happiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.keephappylibliy.widget.viewutil.NoScrollGridView;

/**
 * Binds the view fields of the publish screen from its content view; unbind() clears them again.
 */
public class CirclePublicActivity_ViewBinding<T extends CirclePublicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CirclePublicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given type, and the error
    // message names the field. The id et_content feeds the field named etContent.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.rl_photoview = Utils.findRequiredViewAsType(source, R.id.rl_photoview, "field 'rl_photoview'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_titleName = null;
    target.rl_ivback = null;
    target.etContent = null;
    target.gridview = null;
    target.tv_save = null;
    target.rl_photoview = null;

    this.target = null;
  }
}
