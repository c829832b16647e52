/*
 * Holds compile-time constants shared across the SDK: configuration and request keys, HTTP
 * settings, result and error codes, screen orientations and version text. All fields are static
 * final, so nothing here changes at run time. Primitive and String constants are inlined into the
 * classes that use them, so changing a value means recompiling those classes too.
 */
package com.pelritec.game.model;

/**
 * 常用变量定义
 * */
public final class SGConst {
	///////////////////////////////////////////////////////////////
	/////////////////////////////配置//////////////////////////////
	///////////////////////////////////////////////////////////////
	public static final String P_CHANNEL = "channel";
	public static final String P_VERSION = "version";

	///////////////////////////////////////////////////////////////
	/////////////////////////////Packet//////////////////////////////
	///////////////////////////////////////////////////////////////	
	public static final String S_GET = "GET";
	/**
	 * Method names are upper case as HTTP requires, so they can be passed unchanged to a
	 * request-method setter such as HttpURLConnection.setRequestMethod.
	 */
	public static final String S_POST = "POST";
	/**
	 * A multipart boundary must never occur inside any part's content, and the Content-Type header
	 * must carry the same text, so both must change together.
	 */
	public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";	
	/**
	 * Leading and trailing underscores keep this key apart from the camelCase and snake_case keys
	 * further down.
	 */
	public static final String S_ORIGINAL_DATA = "_original_data_";
	public static final String S_SPINNER_TIP_NET = "Loading...";					// HTTP送信時のタイトル
	/**
	 * Counted in seconds, so an API that takes milliseconds needs 20 × 1000 = 20000.
	 */
	public static final int N_HTTP_TIME_OUT = 20;									//HTTP送信時のタイムアウト時間(s)
	
	///////////////////////////////////////////////////////////////
	/////////////////////////////PT SDK//////////////////////////////
	///////////////////////////////////////////////////////////////
	public static final String PT_CHANNEL_ID = "1";//渠道标识
	
	public static final String PT_REGIST_SRC_KEY = "YFSWSCFG";
	public static final String PT_REGIST_SRC_NAME = "Android";
	public static final String PT_REGIST_ANDROID = "1";
	
	/**
	 * Positive codes that come from the server, kept apart from the negative codes the SDK defines
	 * for itself.
	 */
	public static final int PT_USER_NOT_EXITS = 100203;	//帐号不存在
	public static final int PT_LESS_AMOUNT = 130101;	//帐号余额不足
	
	///////////////////////////////////////////////////////////////
	/////////////////////////////计费SDK//////////////////////////////
	///////////////////////////////////////////////////////////////
	public static final int _CODE_STORE_ = -991000;	//计费SDK起点
	/**
	 * Store codes count down from _CODE_STORE_: -991000 - 1 gives -991001. The numbers are not
	 * consecutive, and -991019 is listed before -991018, so match them by constant, never by
	 * arithmetic on the base.
	 */
	public static final int CODE_STORE_GET_ORDER_ERR = -991001;
	public static final int CODE_STORE_IN_PROCESS = -991019;
	public static final int CODE_STORE_FAIL = -991018;

	/**
	 * 未知错误
	 * */
	public static final int CODE_UNKNOWN_ERR = -990000;
	/**
	 * 返回数据异常 json 不规范
	 * */
	public static final int CODE_DATA_NOT_JSON = -990001;
	/**
	 * 返回数据信息不全面
	 * */
	public static final int CODE_DATA_LOST_INFO = -990002;
	/**
	 * 识别未知域名
	 * */
	public static final int CODE_UNKNOWN_HOST = -990003;
	/**
	 * 网络错误 网络IO报错
	 * */
	public static final int CODE_NET_IO_ERR = -990004;
	/**
	 * 网络错误 未知
	 * */
	public static final int CODE_NET_UNKNOWN_ERR = -990005;
	/**
	 * 网络错误 网络TIME OUT
	 * */
	public static final int CODE_NET_TIMEOUT = -990006;
	
	/**
	 * SDK需要用户初始化
	 * */
	public static final int CODE_SDK_NOT_INIT = -990007;
	/**
	 * 服务器初始化失败
	 * */
	public static final int CODE_SERVER_INIT_FAIL = -990008;
	/**
	 * 服务器初始化需要用户登录 
	 * */
	public static final int CODE_NO_VALID_USER_LOGIN = -990009;
	/**
	 * 使用账号页面关闭
	 * */
	public static final int CODE_ACCOUNT_PAGE_CLOSE = -990010;

	/**
	 * SDK成功
	 * */
	public static final int CODE_SUCC = 1000;
	/**
	 * 用户取消
	 * */
	public static final int CODE_CANCEL = 1001;
	

	
	///////////////////////////////////////////////////////////////
	/////////////////////////////Constant Strings//////////////////////////////
	///////////////////////////////////////////////////////////////	
	public static final String S_EMPTY = "";
	/**
	 * Holds the same value as S_EMPTY, so equals cannot tell an unknown value from an empty one.
	 */
	public static final String S_UNKNOWN = "";
	/**
	 * Literal JSON text for an empty array and an empty object, usable as defaults wherever a JSON
	 * string is expected.
	 */
	public static final String S_EMPTY_JSON_ARRAY = "[]";
	public static final String S_EMPTY_JSON_DICT = "{}";
	
	///////////////////////////////////////////////////////////////
	/////////////////////////////服务端服务JSON KEY//////////////////
	///////////////////////////////////////////////////////////////
	public static final String S_USER_ID = "uid";
	/**
	 * Server JSON keys mix styles: S_IS_TRIAL is snake_case while S_ERROR_MSG is camelCase, so
	 * copy each spelling exactly rather than deriving it.
	 */
	public static final String S_USER_NAME = "username";
	public static final String S_LANG = "lang";
	public static final String S_IS_TRIAL = "is_trial";

	public static final String S_ERROR_MSG = "errorMessage";
	
	///////////////////////////////////////////////////////////////
	/////////////////////////////产品终端定义//////////////////////////////
	///////////////////////////////////////////////////////////////	
	public static final int ORIENTATION_LANDSCAPE = 1;
	/**
	 * Values run from 1 to 3; SGGameConfig starts at ORIENTATION_PORTRAIT, which is 2.
	 */
	public static final int ORIENTATION_PORTRAIT = 2;
	public static final int ORIENTATION_AUTO = 3;

	///////////////////////////////////////////////////////////////
	/////////////////////////////常用参数KEY//////////////////////////////
	///////////////////////////////////////////////////////////////
	public static final String S_SIGN = "sign";
	/**
	 * Most request keys are camelCase, but S_OS_VERSION is snake_case, so use each literal exactly
	 * as written.
	 */
	public static final String S_ITEM_ID = "item_id";
	public static final String S_ITEM_COUNT = "item_count";
	public static final String S_SDK_VERSION = "sdkVersion";
	public static final String S_AUTHCODE = "authCode";
	public static final String S_ORDER_ID = "orderId";
	public static final String S_EMAIL = "email";
	public static final String S_TIMESTAMP = "timestamp";
	public static final String S_DEVICE_ID = "deviceId";
	public static final String S_DEVICE_MODEL = "deviceModel";
	public static final String S_DEVICE_TYPE = "deviceType";
	public static final String S_OS_VERSION = "os_version";
	public static final String S_AUTHTYPE = "authType";
	public static final String S_OAUTH_ID = "oauthId";
	public static final String S_OAUTH_NAME = "oauthName";	
	public static final String S_PRODUCT_ID = "productId";
	public static final String S_RECEIPT = "receipt";
	public static final String S_INFO = "info";
	public static final String S_STATUS = "status";
	public static final String S_USER_CHANNEL = "userChannel";
	
	public static final String S_PAYEXT = "payExt";
	public static final String S_QUANTITY = "quantity";
	public static final String S_GAME_VERSION = "gameVersion";
	public static final String S_WIFI_SSID = "wifiSsid";
	public static final String S_MOBILE = "mobile";
	public static final String S_TEL = "tel";
	public static final String S_IP = "ip";
	public static final String S_GENDER = "gender";
	public static final String S_SCALE = "scale";
	
	public static final String S_AMOUNT = "amount";
	
	public static final String S_CHANNEL_PARAMETER = "channelParam";
	public static final String S_CHANNEL_RET = "channelRet";
	
	public static final String S_USER_PASS = "password";
	/**
	 * Unlike its neighbours, DEF_CHANNEL is a value to send, not a key name.
	 */
	public static final String DEF_CHANNEL = "pelritec";
	public static final String S_USER_NEW_PASS = "newPassword";
	/**
	 * Same text as P_CHANNEL, so a map keyed by either constant reaches the same entry.
	 */
	public static final String S_CHANNEL = "channel";	
	public static final String S_GOODS_ID = "goodsId";
	public static final String S_SERVER_ID = "serverId";

	/** 第三方接口 **/
	public static final String S_AD_CHANNEL_ID = "adChannelId";
	/**
	 * S_CHANNEL_ID differs from S_CHANNEL only by its suffix, so the two address separate entries.
	 */
	public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";
	public static final String S_SDK_PLATFORM = "sdk_platform";
	public static final String S_CHANNEL_ID = "channelId";
	public static final String S_SRC = "src";

	// SDK 更新判断
    public static final String CX_SDK_UPDATE_FLAG = "HB";

	// 运营数据
	public static final String S_OPERATIONS = "operations";

	public static final String S_ME_SSO = "me_sso";
	public static final String S_FRIEND_INVITERS = "friend_inviters";
	public static final String S_GAME_ROLE_LEVEL = "game_role_level";

	// 游戏参数
	public static final String SDK_INFO_FILE_NAME = "pelritec_info_file.properties";
	/**
	 * SDK_VERSION_DES is built from this value at compile time as "V" plus the version plus the
	 * rest of its text, so changing the version here updates both.
	 */
	public static final String SDK_VERSIOND = "3.2.8";
	public static final String SDK_VERSION_DES = "V"+SDK_VERSIOND+" @2025-02-13 by gamesdk";

	public static final String S_CHARGE_ID = "chargeId";
	public static final String S_INVITED_UIDS = "invitedChannelUids";
}
