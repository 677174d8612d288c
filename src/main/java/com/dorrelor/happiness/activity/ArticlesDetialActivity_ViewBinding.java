/*
 * Copies views from an inflated layout into the fields of an ArticlesDetialActivity and releases
 * them again. The constructor finds each field's view by resource id under the source view through
 * Utils.findRequiredViewAsType, which fails when a view is absent or of another class, so the
 * layout must hold all twenty ids. unbind sets the same twenty fields to null and drops the
 * target. It runs once per binding, after construction; a second call throws.
 */
package com.dorrelor.happiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.roundimg.RoundedImageView;
import com.dorrelor.happiness.view.LSWebView;
import com.dorrelor.keephappylibliy.widget.listview.ListViewForScrollView;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ArticlesDetialActivity_ViewBinding<T extends ArticlesDetialActivity> implements Unbinder {
  /**
   * The activity being bound, kept so that unbind reaches the same object; it is set to null
   * afterwards to mark the binding as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread; source is the root searched for each id, and the quoted field text only
   * goes into the error raised for a missing or mistyped view.
   */
  @UiThread
  public ArticlesDetialActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
    target.tv_detialtitle = Utils.findRequiredViewAsType(source, R.id.tv_detialtitle, "field 'tv_detialtitle'", TextView.class);
    target.tv_childdes = Utils.findRequiredViewAsType(source, R.id.tv_childdes, "field 'tv_childdes'", TextView.class);
    target.tv_click = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tv_click'", TextView.class);
    // The field name and the id differ here, as they do for the two video views below, so renaming
    // a layout id means editing the id argument, not the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", LSWebView.class);
    target.ll_detialtitle = Utils.findRequiredViewAsType(source, R.id.ll_detialtitle, "field 'll_detialtitle'", LinearLayout.class);
    // Bound as a WrapRecyclerView, so the target field must be declared with that class or a
    // supertype of it.
    target.detial_listview = Utils.findRequiredViewAsType(source, R.id.detial_listview, "field 'detial_listview'", WrapRecyclerView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
    target.ll_articlelist = Utils.findRequiredViewAsType(source, R.id.ll_articlelist, "field 'll_articlelist'", LinearLayout.class);
    target.articles_header = Utils.findRequiredViewAsType(source, R.id.articles_header, "field 'articles_header'", RoundedImageView.class);
    target.tv_articlesname = Utils.findRequiredViewAsType(source, R.id.tv_articlesname, "field 'tv_articlesname'", TextView.class);
    target.listview_content = Utils.findRequiredViewAsType(source, R.id.listview_content, "field 'listview_content'", ListViewForScrollView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.bt_shareall = Utils.findRequiredViewAsType(source, R.id.bt_shareall, "field 'bt_shareall'", Button.class);
    target.bt_gohome = Utils.findRequiredViewAsType(source, R.id.bt_gohome, "field 'bt_gohome'", Button.class);
    target.bt_forward = Utils.findRequiredViewAsType(source, R.id.bt_forward, "field 'bt_forward'", Button.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", RelativeLayout.class);
  }

  /**
   * A subclass that overrides unbind must call this version so these twenty fields are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    // Read into a local first so that the null check and the clearing act on one reference.
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_titleName = null;
    target.rl_ivback = null;
    target.tv_detialtitle = null;
    target.tv_childdes = null;
    target.tv_click = null;
    target.mWebView = null;
    target.ll_detialtitle = null;
    target.detial_listview = null;
    target.mVideoLayout = null;
    target.jcVideoPlayer = null;
    target.ll_articlelist = null;
    target.articles_header = null;
    target.tv_articlesname = null;
    target.listview_content = null;
    target.iv_share = null;
    target.bt_shareall = null;
    target.bt_gohome = null;
    target.bt_forward = null;
    target.ll_share = null;

    // Leaves this binding empty, which is the state the guard above detects.
    this.target = null;
  }
}
