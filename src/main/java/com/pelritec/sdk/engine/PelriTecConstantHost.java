/*
 * Builds the full set of SDK endpoint URLs from three host bases (user center, main game host and
 * pay center) chosen by updateProductLocation. That method writes every base and endpoint into
 * static fields, so all of them stay null until it has run once, and each later call overwrites
 * the whole set. Other classes in this package read the package-private endpoint fields directly,
 * so the URLs they use depend on the last location passed in.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.login.UrlUtils;

public class PelriTecConstantHost {

    //　===================================================cn区域域名列表=======================================================================
    /** ucenter的域名 **/
    private static String ucenterBaseUrl;

    /** Main域名 **/
    public static String CX_GC_BASE_URL;

    /** paycenter的域名 **/
    static String paycenterBaseUrl;

    //　================请求地址================
    static String smsCodeUrl; //获取短信验证码接口
    /**
     * Each endpoint field below is set only inside updateProductLocation, from the bases current
     * at that call; nothing else in this class assigns them.
     */
    static String phoneLoginUrl;//手机验证码登录
    static String registerUrl;//普通注册
    static String phoneRegUrl;//手机号注册
    static String accountLoginUrl;//普通帐号登陆接口
    static String resetPwdUrl;//修改密码接口
    static String changeTelUrl;//更换手机号接口
    static String bindTelUrl;//绑定手机号接口
    static String logoutUrl;//用户登出接口
    static String userInfoUrl;//获取用户信息接口
    static String visitorBindUrl;//游客绑定手机、注册、登陆 接口
    static String verifyTokenUrl;//检查token接口
    static String checkNameUrl;// 校验用户名
    static String identifyUrl;//实名
    static String securePhoneUrl;//提交验证码
    static String phoneBindAccountUrl;//绑定账号
    static String resetPwdByTelUrl;//手机重置密码
    static String changeSecurePhoneUrl;//绑定新手机号
    static String findAccountUrl;// 找回账号
    static String ologinUrl;//第三方登陆接口
    static String identifyRegUrl;//注册验证实名
    static String userPhoneUrl;//用户手机
    static String phonePasswdLoginUrl;// 忘记密码，根据手机重置密码登录
    static String verifyCodeUrl;// 忘记密码，根据手机重置密码验证码
    static String resetPhonePasswdUrl;//忘记密码，通过手机修改密码
    static String readMsgUrl;//消息已读
    static String messagesUrl;//消息列表
    static String deleteMsgUrl;//删除消息
    static String activityUrl;//活动公告
    static String vipUrl;//VIP福利
    static String gamePaysUrl;//查询游戏充值
    static String payOrderUrl;//生成充值订单
    static String queryOrderUrl;//检查充值状态
    static String getTurnopUrl;//转转活动url
    static String userBindUrl;
    static String loginConfigUrl;//登陆默认选项

    /**
     * 切换区域：cn 使用正式域名，其他值使用 demo 域名
     * @param location cn 或其他
     * @return 总是 true
     */
    public static boolean updateProductLocation(String location){
        // A base URL (starting with "http") is used for every server. Otherwise only the exact
        // string "cn" selects the production hosts; any other value, including null or "CN",
        // selects the demo hosts.
        if (location != null && location.startsWith("http")) {
            // A configured base URL (the "server" setting, "http://localhost:PORT"): every server
            // under it, ucenter by 127.0.0.1, since the interceptors tell ucenter apart by host name.
            ucenterBaseUrl = location.replace("localhost", "127.0.0.1");
            CX_GC_BASE_URL = location;
            // The pay center shares the same base string as the main host in this branch, so order
            // requests go to the same server as game requests.
            paycenterBaseUrl = location;
        } else if ("cn".equals(location)){
            /** ucenter的域名 **/
            ucenterBaseUrl = "https://ucenter.gamesdk.example";

            /** Main域名 **/
            CX_GC_BASE_URL = "https://games.gamesdk.example";

            /** paycenter的域名 **/
            paycenterBaseUrl = "https://paycenter.gamesdk.example";

        } else {
            /** ucenter的域名 **/
            ucenterBaseUrl = "https://ucenter-demo.gamesdk.example";

            /** Main域名 **/
            CX_GC_BASE_URL = "https://game-demo.gamesdk.example";

            /** paycenter的域名 **/
            paycenterBaseUrl = "https://paycenter-demo.gamesdk.example";
        }

        String  ucenterBaseUrl_v1 = ucenterBaseUrl+"/v1/";
        String  ucenterBaseUrl_v2 = ucenterBaseUrl+"/v2/";
        String  gameBaseUrl_v1 = CX_GC_BASE_URL+"/v1/";
        String  paycenterBaseUrl_v1 = paycenterBaseUrl+"/v1/";

        smsCodeUrl = ucenterBaseUrl + "/v2/login/smscode";
        //　================请求地址================
        phoneLoginUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/phonelogin");
        phoneRegUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/phonereg");
        registerUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/register");
        accountLoginUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/accountlogin");
        resetPwdUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/resetpwd");
        changeTelUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/changetel");
        bindTelUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/bindtel");
        logoutUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/logout");
        userInfoUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/userinfo");
        verifyTokenUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/verifytoken");
        visitorBindUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/visitorBind");
        checkNameUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/checkname");
        identifyUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/identify");
        phoneBindAccountUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/phonebindaccount");
        securePhoneUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/securephone");
        resetPwdByTelUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/resetpwdbytel");
        // The third-party login is the one joinUrl call made on the v2 user-center prefix.
        ologinUrl = UrlUtils.joinUrl(ucenterBaseUrl_v2, "login/ologin");
        findAccountUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/findaccount");
        identifyRegUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/identifyReg");
        userPhoneUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/userphone");
        changeSecurePhoneUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/changesecurephone");
        verifyCodeUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/verifycode");
        phonePasswdLoginUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "login/phonepasswdlogin");
        resetPhonePasswdUrl = UrlUtils.joinUrl(ucenterBaseUrl_v1, "auth/resetphonepasswd");
        // From here the endpoints sit on the main game host's v1 prefix, apart from the two order
        // endpoints that use the pay center.
        messagesUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/messages");
        readMsgUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/read_msg");
        deleteMsgUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/delete_msg");
        activityUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/activity");
        gamePaysUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/game_pays");
        // Creating and querying pay orders are the only endpoints placed on the pay-center host.
        payOrderUrl = UrlUtils.joinUrl(paycenterBaseUrl_v1, "order/pay");
        queryOrderUrl = UrlUtils.joinUrl(paycenterBaseUrl_v1, "order/query");
        vipUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/vip");
        getTurnopUrl = UrlUtils.joinUrl(gameBaseUrl_v1, "sdk/getTurnop");
        userBindUrl = UrlUtils.joinUrl(gameBaseUrl_v1,"sdk/userBind");
        loginConfigUrl = UrlUtils.joinUrl(gameBaseUrl_v1,"sdk/getLoginConfig");
        // The return value carries no information: every path, including a null location, ends
        // here with true.
        return true;
    }

}
