/*
 * Looks up nine views of a FamilyFragment by id and expected type and stores them in its fields,
 * and unbind sets all nine back to null. The target reference is cleared last, so this binding can
 * be unbound only once.
 */
package com.dorrelor.happiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreRecycleViewContainer;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;
import com.dorrelor.keephappylibliy.widget.refresh.PtrClassicFrameLayout;

public class FamilyFragment_ViewBinding<T extends FamilyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, so the
    // layout given as source must hold all nine ids.
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PtrClassicFrameLayout.class);
    target.load_more = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'load_more'", LoadMoreRecycleViewContainer.class);
    target.wrvList = Utils.findRequiredViewAsType(source, R.id.wrvList, "field 'wrvList'", WrapRecyclerView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.tv_showend = Utils.findRequiredViewAsType(source, R.id.tv_showend, "field 'tv_showend'", TextView.class);
    target.rl_refreshloading = Utils.findRequiredViewAsType(source, R.id.rl_refreshloading, "field 'rl_refreshloading'", RelativeLayout.class);
    target.iv_release = Utils.findRequiredViewAsType(source, R.id.iv_release, "field 'iv_release'", ImageView.class);
    target.rl_family_layout = Utils.findRequiredViewAsType(source, R.id.rl_family_layout, "field 'rl_family_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_titleName = null;
    target.refresh_layout = null;
    target.load_more = null;
    target.wrvList = null;
    target.iv_share = null;
    target.tv_showend = null;
    target.rl_refreshloading = null;
    target.iv_release = null;
    target.rl_family_layout = null;

    // Dropping the reference lets the fragment be freed while this binding object is still held.
    this.target = null;
  }
}
