/*
 * Hides or forces up the soft keyboard for a view, using the InputMethodManager taken from that
 * view's context.
 */
package com.dorrelor.happiness.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrelor.keephappylibliy.widget.log.DLOG;

public class InputKeyBoardMethod {
	/**
	 * Hides only when the view is non-null and attached to a window (non-null token); each failing
	 * check is logged instead.
	 */
	public static void hideSoftInput (Activity context, View currentFocusView) {
		if (currentFocusView != null) {
			IBinder token = currentFocusView.getWindowToken();
			if (token != null) {
				InputMethodManager im = (InputMethodManager) currentFocusView.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(token, 0);
			} else {
				DLOG.e("=-==-=44fdf","token為空");
			}
		} else {
			DLOG.e("=-==-=44fdf","weikong");
		}
	}

	/**
	 * Unlike hideSoftInput there is no null check, so the view must be non-null.
	 */
	public static void toggleSoftInput(View currentFocusView)
	{
		//强制显示并切换软键盘
		InputMethodManager imm = (InputMethodManager) currentFocusView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(currentFocusView, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
