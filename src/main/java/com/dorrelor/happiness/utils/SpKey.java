/*
 * Collects the key names under which user info, family sharing state, WeChat data, channel data,
 * user config and login state are saved, one string key per stored item.
 */
package com.dorrelor.happiness.utils;

/**
 * Each key must stay unique and unchanged; renaming one makes data already saved under the old
 * name unreadable.
 */
public class SpKey {
	/*个人中心数据*/
	public static final String SAVE_CENTER_USERINFO = "save_center_userinfo";
	/*用户信息*/
	public static final String SVAE_USER_INFO = "save_user_info";
	/*家通提交的数据*/
	public static final String SAVE_FAMILY_SHARE_BTN = "save_family_share_btn";
	/*家通状态*/
	public static final String SAVE_FAMILY_SEND_STATE = "save_family_send_state";
	/*分享家通到家人*/
	public static final String ONE_SEND_FIAMLY_MSG = "one_send_family_msg";
	/*微信信息*/
	public static final String SAVE_WX_MSG = "save_wx_message";
	/*频道数据*/
	public static final String SAVE_CHINEL_DATA = "save_chinel_data";
	/*用户配置文件*/
	public static final String SAVE_USERCONFIG_DATA = "save_userconfing_data";
	/*用户个人信息更新*/
	public static final String SAVE_USERINFO_UPDATE = "save_userinfo_update";
	/*上传家通是的时间*/
	public static final String SAVE_TIME_SEND_MSG = "save_time_send_msg";
	/*保存用户登录状态*/
	public static final String SAVE_LOGIN_STATE = "save_login_state";
	/*保存用户的Id*/
	public static final String SAVE_LOGIN_USERID = "save_login_userid";

}
