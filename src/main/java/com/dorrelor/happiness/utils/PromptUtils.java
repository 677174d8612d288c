/*
 * Shows short centered toasts: one Toast made in init is reused for text messages, and a second,
 * created on first use, shows a custom layout inflated from an activity.
 */
package com.dorrelor.happiness.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelor.happiness.R;

/**
 * Toast 提示框
 */
public class PromptUtils {
	/**
	 * Saved by init for resolving string resource ids; init must run before either showToast
	 * overload, or these fields are null.
	 */
	private static Context sContext; 
	private static Toast sToast;
	private static Toast toast;
	private static LinearLayout toastLayout ;
	private static TextView tv_tipTitle;
	
	/**
	 * Toast 提示框初始化
	 * @param context
	 */
	public static void init(Context context) {
        sContext = context;
        sToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }
	
	/**
	 * 显示toast提示
	 * @param msg 提示框内容
	 * @param duration 提示框显示时间
	 */
	public static void showToast(String msg,int duration) {
		sToast.setText(msg);
		sToast.setDuration(duration);
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.show();
	}
	
	public static void ToastCustom(Activity activity ,String title){
		if (activity != null) {
			// Created once and kept; the view is re-inflated each call, and a null activity shows
			// nothing.
			if (toast == null) {
				toast = new Toast(activity);
			}
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toastLayout=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.toask_dialog, null);
			tv_tipTitle = (TextView)toastLayout.findViewById(R.id.tv_tipTitle);
			tv_tipTitle.setText(title);
			toast.setView(toastLayout);
			toast.show();
		}
	}

	/**
	 * 显示toast提示
	 * @param msg 提示框内容
	 * @param duration 提示框显示时间
	 */
	public static void showToast(int msg,int duration) {
		// Resolves the resource id with the context saved by init, then delegates to the String
		// overload.
		showToast(sContext.getString(msg), duration);
	}
	
}
