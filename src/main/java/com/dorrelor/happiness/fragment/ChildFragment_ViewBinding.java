/*
 * Looks up the four views that ChildFragment marks with @BindView by id and expected type, and
 * writes them into its fields. Utils.findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind sets the same four fields back to null, so they stay null until the next
 * bind; ChildFragment binds in each onCreateView and unbinds in onDestroyView.
 */
package com.dorrelor.happiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreRecycleViewContainer;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;
import com.dorrelor.keephappylibliy.widget.refresh.PtrClassicFrameLayout;

public class ChildFragment_ViewBinding<T extends ChildFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PtrClassicFrameLayout.class);
    target.load_more = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'load_more'", LoadMoreRecycleViewContainer.class);
    target.wrvList = Utils.findRequiredViewAsType(source, R.id.wrvList, "field 'wrvList'", WrapRecyclerView.class);
    target.rl_refreshloading = Utils.findRequiredViewAsType(source, R.id.rl_refreshloading, "field 'rl_refreshloading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the cleared flag: it is nulled last, so calling unbind a second time
    // on the same instance throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_layout = null;
    target.load_more = null;
    target.wrvList = null;
    target.rl_refreshloading = null;

    this.target = null;
  }
}
