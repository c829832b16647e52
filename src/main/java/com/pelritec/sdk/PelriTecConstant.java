/*
 * Central store of key names, result codes, flags and text used across the SDK, plus static
 * methods that choose agreement page addresses. Most members are compile-time constants, which the
 * compiler copies into calling code, so changing one means rebuilding every reader. isAD, NEW_TIME
 * and the protocol address fields are public and non-final. The FIRST methods read them on every
 * call, so setting them before first use decides which address later callers get.
 */
package com.pelritec.sdk;

public final class PelriTecConstant {

    /**
     * Only the quoted text matters to code that keys maps or fields by these constants. A constant
     * can be renamed freely, but changing its text changes what every reader matches.
     */
    public static final String S_NOTIFY = "notify";

    public static final String S_RETURN = "return";

    public static final String S_EMAIL = "email";

    public static final String S_AD_CHANNEL_ID = "adChannelId";

    public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";

    public static final String S_DEVICE_MODEL = "deviceModel";

    public static final String S_WIFI_SSID = "wifiSsid";

    public static final String S_SRC = "src";

    /**
     * Usable wherever a non-null empty default is wanted.
     */
    public static final String S_EMPTY = "";

    public static final String S_GAME = "game";

    public static final String S_PASSWORD = "password";

    public static final String S_USERNAME = "username";

    public static final String S_STATUS = "status";

    public static final String S_CODE = "code";

    /**
     * S_CODEDATA and S_DATA hold identical text, as do S_CODEMSG and S_MSG, and S_PASSWORD and
     * S_USER_PASS. Either name reads the same entry.
     */
    public static final String S_CODEDATA = "data";

    public static final String S_CODEMSG = "msg";

    public static final String S_DATA = "data";

    public static final String S_ERRMSG = "errmsg";

    public static final String S_ERRON = "errno";

    public static final String S_MSG = "msg";

    public static final String S_DEVICE_ID = "deviceId";

    public static final String S_DEVICE_TYPE = "deviceType";

    public static final String S_GENDER = "gender";

    public static final String S_BIND_MOBILE = "phone";

    public static final String S_FLAG = "flag";

    public static final String S_GAME_VERSION = "gameVersion";

    public static final String S_LENGTH = "length";

    public static final String S_SDK_VERSION = "sdkVersion";

    public static final String S_MOBILE = "mobile";

    public static final String S_TOKEN = "token";

    public static final String S_ORDER_TYPE = "orderType";

    public static final String S_ORDER_ID = "orderId";

    public static final String S_SMSCODE = "smscode";

    public static final String S_SERVER_ID = "serverId";

    public static final String S_TYPE = "type";

    public static final String S_IS_TRIAL = "is_trial";

    public static final String S_PLATFORM = "platform";

    public static final String S_GOODS_ID = "goodsId";

    public static final String S_SDK_PLATFORM = "sdk_platform";



    public static final String S_AMOUNT = "amount";

    public static final String S_TIMESTAMP = "timestamp";

    public static final String S_USER_NAME = "uname";

    public static final String S_USER_PASS = "password";

    public static final String S_USER_OLD_PASS = "oldpwd";

    public static final String S_USER_NEW_PASS = "newpwd";

    public static final String S_USER_ID = "uid";

    public static final String S_ORIGINAL_DATA = "_original_data_";

    public static final String S_PAY_PARAM = "payParam";

    /**
     * Marks part boundaries in a multipart body. Under the multipart rules, it must never occur
     * inside any part it separates.
     */
    public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    public static final String S_REG_IP = "regip";

    public static final String S_V_TOKEN = "vtoken";

    public static final String S_BALANCE = "balance";
    /**
     * These are plain ints, 1 for landscape and 2 for portrait. Compare against these constants
     * rather than the platform's own orientation values.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;//横屏
    public static final int ORIENTATION_PORTRAIT = 2;//竖屏
    /**
     * Success is the only positive code. Every failure code below is negative and near -990000, so
     * a sign check separates the two.
     */
    public static final int CODE_SUCC=1000;
    public static final int CODE_UNKNOWN_ERR=-990000;
    public static final int CODE_DATA_NOT_JSON=-990001;
    public static final int CODE_UNKNOWN_HOST=-990003; //未知主机
    public static final int CODE_NET_IO_ERR=-990004; //通信中断
    public static final int CODE_NET_UNKNOWN_ERR=-990005; //其它未知情况
    public static final int CODE_NET_TIMEOUT=-990006; //请求超时
    public static final String LY_USER_LIMIT = "ly_user_limit" ;
    public static final String PAY_CHANNEL_ALIPAY = "ALIPAY";
    public static final String PAY_CHANNEL_NOWPAY = "NOWPAY";
    public static final String NOW_PAY_VERSION = "2.1.29";
    public static final int N_HTTP_TIME_OUT = 20;
    public static final String PT_REGIST_ANDROID="1";
    public static final String PT_REGIST_SRC_NAME="Android";
    /**
     * Read by all four FIRST methods. When true, they return the dated agreements path built with
     * NEW_TIME.
     */
    public static boolean isAD = false; // 是否使用按时间分版本的协议地址
    /**
     * Used as a path segment only while isAD is true, and ignored otherwise.
     */
    public static String NEW_TIME="202404";//协议版本时间
    /**
     * Non-final, so the plain address can be replaced at run time. POLICY_PROTOCOL_FIRST returns
     * whatever this holds when isAD is false.
     */
    public static String POLICY_PROTOCOL_CX="https://www.gameportal.example/docs/privacy.html"; // 对应隐私协议
    /**
     * USER_PROTOCOL_FIRST returns this field's current value when isAD is false.
     */
    public static String USER_PROTOCOL_CX="https://www.gameportal.example/docs/protocol.html"; // 对应用户协议
    /**
     * Unlike the other three methods, the non-dated branch returns a fixed literal, so no field
     * can redirect the kids page.
     */
    public static String KIDS_PROTOCOL_FIRST() {
        if (isAD) {
            return  "https://www.gameportal.example/agreements/"+PelriTecConstant.NEW_TIME+"/privacy-kids.html"; //青少年隐私协议
        } else {
            return  "https://www.gameportal.example/docs/privacy-kids.html"; //青少年隐私协议
        }
    }
    // 对应第三方SDK协议
    public static String OTHER_PROTOCOL="https://www.gameportal.example/docs/3rd-sdk.html";
    /**
     * Example: with isAD true, the result is the agreements path with NEW_TIME's segment, ending
     * in privacy.html. With isAD false, it is POLICY_PROTOCOL_CX as held at call time.
     */
    public static String POLICY_PROTOCOL_FIRST() {
        if (isAD) {
            return  "https://www.gameportal.example/agreements/"+PelriTecConstant.NEW_TIME+"/privacy.html"; // 对应隐私协议
        } else {
            return  POLICY_PROTOCOL_CX; // 对应隐私协议
        }
    }

    public static String USER_PROTOCOL_FIRST() {
        if (isAD) {
            return  "https://www.gameportal.example/agreements/"+PelriTecConstant.NEW_TIME+"/protocol.html"; // 对应用户协议
        } else {
            return  USER_PROTOCOL_CX; // 对应用户协议
        }
    }

    /**
     * OTHER_PROTOCOL backs the non-dated branch here.
     */
    public static String OTHER_PROTOCOL_FIRST() {
        if (isAD) {
            return  "https://www.gameportal.example/agreements/"+PelriTecConstant.NEW_TIME+"/3rd-sdk.html"; // 对应第三方SDK协议
        } else {
            return  OTHER_PROTOCOL; // 对应第三方SDK协议
        }
    }

    /**
     * SDK_VERSION_DES repeats the three constants below as one text. Nothing derives it from them,
     * so a version change needs all four edited together.
     */
    public static final String SDK_VERSION_DES="V3.2.8 @2025-02-13 by sdkteam";
    public static final String SDK_VERSIOND="3.2.8";
    public static final String SDK_DATE="2025-02-13";
    public static final String SDK_AUTHOR="sdkteam";

    /*检测更新标记*/
    public static final String CX_SDK_UPDATE_FLAG = "HB";

    public static final String CX_SP_USERINFO = "userinfo";

    public static final String CHARGER_NUM = "charger_num";

    //商品信息key
    /*商品id*/
    public static final String GOODS_ID = "goods_id";

    /*自定义的商品描述*/
    public static final String GOODS_DESC = "goods_desc";

    /*价格*/
    public static final String GOODS_AMOUNT = "goods_anmount";

    /*是不是要去用户中心*/
    public static final String IS_GO_TO_USER_CENTER = "is_go_to_user_center";

    public static final String GOODS_INFO = "goods_info";

    public static final String TOUCHUAN = "goods_touchuan";

    /*支付参数键名（ASCII 字节）*/
    public static final byte[] PAY_GAME   = new byte[] { 103, 97, 109, 101 };
    /**
     * These keys are byte arrays rather than String constants, so they are not copied into callers
     * as text. A reader must convert them into a String before use.
     */
    public static final byte[] PAY_PLATFORM                = new byte[] { 112, 108, 97, 116, 102, 111, 114, 109 };
    public static final byte[] PAY_THIRD_ORDER_ID       = new byte[] { 116, 104, 105, 114, 100, 95, 111, 114, 100, 101, 114, 95, 105, 100 };
    public static final byte[] PAY_OPEN_ID                 = new byte[] { 111, 112, 101, 110, 95, 105, 100 };
    public static final byte[] PAY_GOODS_ID                = new byte[] { 103, 111, 111, 100, 115, 95, 105, 100 };
    public static final byte[] PAY_GOODS_NAME              = new byte[] { 103, 111, 111, 100, 115, 95, 110, 97, 109, 101 };
    public static final byte[] PAY_QUANTITY                = new byte[] { 113, 117, 97, 110, 116, 105, 116, 121 };
    public static final byte[] PAY_AMOUNT                  = new byte[] { 97, 109, 111, 117, 110, 116 };
    public static final byte[] PAY_CURRENCY                = new byte[] { 99, 117, 114, 114, 101, 110, 99, 121 };
    public static final byte[] PAY_PAY_EXT                 = new byte[] { 112, 97, 121, 95, 101, 120, 116 };
    public static final byte[] PAY_DEVICE_ID               = new byte[] { 100, 101, 118, 105, 99, 101, 95, 105, 100 };

}
