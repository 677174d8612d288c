/*
 * Holds constants shared across the app: Chinese prompt texts for toasts and dialogs, service
 * keys, string codes compared against stored or passed values (sex, adult or child, page and share
 * types) and fixed image sizes.
 */
package com.dorrelor.happiness.utils;

public class AppKey {
	public static final String NET_ERROR = "当前没有网络";// 网络提示
	public static final String QUIT_APP = "确定退出保幸福程序";// 退出APP提示
	public static final String SEND_FAMILY = "发给家人>";// 发给家人
	public static final String DATA_ERROR = "生日时间不正确";

	public static final String COMMENT_SUCCESS = "评论成功";// 评论成功
	public static final String LOGIN_SUCCESS = "登录成功";// 登录成功
	public static final String UPLOAD_SUCCESS = "上传成功";// 上传成功
	public static final String JIXU_STUDENT = "继续学习";// 继续学习阅读文章按钮
	public static final String LOOK_ALL = "查看全文";// 查看全文按钮
	public static final String CLICK_LOOK = "点击查看";
	public static final String APPKEY = "YOUR_APP_KEY";
	public static final String APPSECRET = "YOUR_APP_SECRET";
	public static final String SECRET = "YOUR_SECRET";
	public static final String LOGO_NAME = "保幸福";
	public static final String NOT_SELECT_SEX = "未选择";
	// 文章详情页面判断从靖衲来的，还有普通文章详情点击进来的
	public static final String ARTICLESDETIAL_TYPE = "1";// 详情
	/**
	 * The two detail-page type codes are strings, so callers must compare them with equals rather
	 * than ==.
	 */
	public static final String JINGZHUI_ARTICLEDETIAL_TYPE = "0";

	public static final String STYLE = "1";
//	男生
	public static final String SEXMAN = "1";
//	女生
	public static final String SEXWOMEN = "0";
//	成人
	public static final String	ADULT = "0";
//	孩子按钮
	public static final String CHILDREN = "1";
// 	是否是孩子
	public static final String ISCHILDREN = "3";
	/**
	 * NOTACTIVITY_STATE, AUDLT_CARDID and CORD_ID are all "0", as are ADULT and SEXWOMEN, so a "0"
	 * only has meaning together with the field it was read from.
	 */
	public static final String NOTACTIVITY_STATE = "0";
	public static final String AUDLT_CARDID = "0";
	public static final String CORD_ID = "0";
	public static final String UMENG_ALIAS = "kUMessageAliasTypeApp";
	public static final String WXAPPKEY = "YOUR_WX_APP_ID";
	//判断家人界面
	public static final boolean FAMILY_PAGE = true;
	public static final boolean OTHER_PAGE = false;
	//单张图片高度
	public static final int IMG_ZERO_HEIGHT = 104;
	public static final int IMG_ONE_HEIGHT = 192;

	public static final int PERSON_NUM = 1;
	//家庭圈目前显示图片的长度
	public static final int FAMILY_IMG_LENGTH = 2;
	//家庭圈目前显示图片一张的高度
	public static final int FAMILY_IMG_HEIGHTZERO = 0;
	/**
	 * 0 and 1 are the two indexes below FAMILY_IMG_LENGTH (2).
	 */
	public static final int FAMILY_IMG_HEIGHTONE = 1;
	//家通取时间线家人还是家通
	public static final String TIMELINE_INERTFAMILAY = "1";
	public static final String TOAST_INVITE_SUCCESS = "发送邀请成功";
	public static final String TOAST_SHARE_SUCCESS = "分享成功";
	public static final String SEX_MAN = "男";
	public static final String SEX_WOMAN = "女";
	public static final String TOKEN_NULL = "token为空";
	public static final String DIALOG_PUSH_DES = "关闭后,你将无法收到保幸福文章推送,确定要关闭吗";
	public static final String DIALOG_PUSH_OPEN_DES = "开启后,你将收到保幸福文章推送，时时关注孩子成长";
	public static final int PAGENUM = 1;

//	文章详情分享值
	public static final int SHARE_ARTICLES = 1;
	public static final int SHARE_FAMILY = 2;
	public static final int SHARE_FAMILY_URL = 3;
	/**
	 * Share types 1 to 3 are consecutive, while SHARE_FAMILY_INVITE_FAMILY sits apart at 100 and
	 * cannot collide with them.
	 */
	public static final int SHARE_FAMILY_INVITE_FAMILY = 100;
//	注册家人传参
	public static final int SHARE_JOIN_FAMILY = 2;
	/**
	 * SHARE_JOIN_FAMILY and SHARE_ARTICLES_TAG reuse 2 and 1, the values of SHARE_FAMILY and
	 * SHARE_ARTICLES, so a receiver cannot tell the groups apart by value alone.
	 */
	public static final int SHARE_ARTICLES_TAG = 1;
	// 文章详情分享值
	public static final int ARTICLESDETIAL_SHARE = 1;
}
