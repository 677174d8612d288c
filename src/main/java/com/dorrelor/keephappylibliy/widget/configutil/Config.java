/*
 * Holds static settings: the server type, fixed to FORMAL_WS, and a large-screen flag set through
 * setIsLargeScreen, with 480 dp as the boundary value.
 */
package com.dorrelor.keephappylibliy.widget.configutil;

import android.content.Context;

public class Config {
	/*当前的服务器*/
	private static int sConnectServerType = Config.FORMAL_WS;
	/*服务器*/
	public final static int FORMAL_WS = 1;
	/*是否是大屏*/
	private static boolean sIsLargeScreen = false;
	/**
	 * 区分是否是大屏的界限值(dp)
	 */
	public static final float LARGE_SCREEN_DIPS = 480;

	public static void init(Context context){
		if(Config.sConnectServerType == FORMAL_WS){
		}
	}

	public static void setIsLargeScreen(boolean isLargeScreen) {
		sIsLargeScreen = isLargeScreen;
	}
}
