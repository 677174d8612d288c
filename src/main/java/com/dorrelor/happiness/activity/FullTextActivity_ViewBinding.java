/*
 * Implements butterknife's Unbinder for the full text screen. The constructor binds the back icon,
 * its container and the text view from source, and unbind() clears them.
 */
package com.dorrelor.happiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;

/**
 * Binds the view fields of the full text screen from its content view; unbind() clears them again.
 */
public class FullTextActivity_ViewBinding<T extends FullTextActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FullTextActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // A missing id, or a view of another type, makes this throw with a message naming the field.
    target.tv_showfulltext = Utils.findRequiredViewAsType(source, R.id.tv_showfulltext, "field 'tv_showfulltext'", TextView.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_showfulltext = null;
    target.rl_ivback = null;

    this.target = null;
  }
}
