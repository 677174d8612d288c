package com.dorrelor.happiness.widget;

/**
 * Also a ViewSwitchListener, so it hears view changes. onScrolled takes the same argument order as
 * View.onScrollChanged.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * 设置ViewFlow
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * 设置滚动监听
	 * 
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	public void onScrolled(int l, int t, int oldl, int oldt);
}
