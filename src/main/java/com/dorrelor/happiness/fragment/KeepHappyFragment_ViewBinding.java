/*
 * Binds three views from an inflated layout into fields of a KeepHappyFragment, and clears them
 * again when unbind is called.
 */
package com.dorrelor.happiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.keephappylibliy.widget.smarttab.SmartTabLayout;

/**
 * Holds the fragment until unbind, and a null target means the bindings were already released.
 */
public class KeepHappyFragment_ViewBinding<T extends KeepHappyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public KeepHappyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.stlTags = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'stlTags'", SmartTabLayout.class);
    target.vpTags = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpTags'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call fails here and each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_titleName = null;
    target.stlTags = null;
    target.vpTags = null;

    this.target = null;
  }
}
