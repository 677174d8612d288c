/*
 * Connects the four view fields of the video screen to views found in the given source view, and
 * clears them on unbind. The constructor needs the layout to exist already. unbind works once: it
 * drops its target, so a second call throws.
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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Binds the view fields of the video screen from its content view; unbind() clears them again.
 */
public class PlayVideo_Activity_ViewBinding<T extends PlayVideo_Activity> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public PlayVideo_Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rl_ivback = Utils.findRequiredViewAsType(source, R.id.rl_ivback, "field 'rl_ivback'", RelativeLayout.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    // The player is looked up under the id videoplayer, although the field it fills is named
    // jcVideoPlayer.
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rl_ivback = null;
    target.tv_titleName = null;
    target.jcVideoPlayer = null;

    this.target = null;
  }
}
