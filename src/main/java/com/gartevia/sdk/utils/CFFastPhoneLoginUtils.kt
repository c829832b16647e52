/*
 * Wraps RichAuth one-tap phone login in a singleton. initSDK reads an app key from manifest
 * meta-data and initialises the SDK. openSendPreLogin asks the SDK whether this network allows
 * one-tap login and records the outcome in preLogin. getToken then opens the authorisation page
 * and passes the token or error to an ILoginTokenCallBack. Failure payloads arrive from the SDK as
 * JSON strings, which Gson turns into RichResultData before callers see them. createLayout and
 * createContentView build the page, choosing sizes and offsets by the current orientation.
 */
package com.gartevia.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gartevia.core.common.utils.CFResourceUtil
import com.gartevia.core.common.weight.CFToast
import com.google.gson.Gson
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.AuthConstants

/**
 * Keeps process-wide state in preLogin. Only the pre-login callbacks write it and getToken reads
 * it, so its value changes asynchronously after openSendPreLogin has returned.
 */
object CFFastPhoneLoginUtils {
    // 预登录是否成功
    private var preLogin = false

    /**
     * Returns at once; preLogin is set later, when the SDK calls back.
     */
    fun openSendPreLogin(activity: Activity, type: Int) {
        sendPreLogin(activity, object : IPreLoginCallBack {
            override fun onSuccess() {
                preLogin = true
            }

            override fun onFailure(preLoginResultData: RichResultData) {
                preLogin = false
                // Only type 1 shows the failure as a toast, and any other type fails silently; a
                // null msg is shown as the text null because of the string template.
                if (type == 1) CFToast.show(
                    activity.applicationContext, "${preLoginResultData.msg}"
                )
            }

        })
    }

    /**
     * 在 SDK 初始化完毕后调用此方法，根据电信运营商网络，判断是否可以一键登录
     */
    private fun sendPreLogin(activity: Activity, preLoginCallBack: IPreLoginCallBack) {
        RichAuth.getInstance().preLogin(activity, object : PreLoginCallback {
            override fun onPreLoginSuccess() {
                preLoginCallBack.onSuccess()
            }

            override fun onPreLoginFailure(result: String) {
                // The failure string is expected to be JSON carrying code and msg; Gson throws on
                // text that is not valid JSON.
                val data = Gson().fromJson(result, RichResultData::class.java)
                println("FastPhoneLoginUtils.onPreLoginFailure:${data}")
                preLoginCallBack.onFailure(data)
            }
        })
    }

    /**
     * Lets openSendPreLogin react to the result of sendPreLogin, with onFailure receiving the
     * already parsed SDK payload.
     */
    interface IPreLoginCallBack {
        fun onSuccess()

        fun onFailure(preLoginResultData: RichResultData)
    }


    /**
     * Mirrors the code and msg fields of the SDK's JSON failure strings; msg is var so getToken
     * can rewrite it in place before passing it on.
     */
    data class RichResultData(
        var code: Int, var msg: String?
    )

    /**
     * Must run before any pre-login or login; the init outcome arrives asynchronously through the
     * callback, which here only logs it or shows a toast.
     */
    fun initSDK(context: Context, debug: Boolean = false) {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        /**
         * Bundle.getString with a default gives "default" when the key is missing or its value is
         * not a String, and a null metaData bundle also gives "default", so all of these cases
         * skip initialisation.
         */
        val phoneKey = appInfo.metaData?.getString("cxPhoneKey", "default") ?: "default"
        if ("default" == phoneKey) {
            CFToast.show(context, "cxPhoneKey is default")
            println("cxPhoneKey is default")
        } else {
            // Example: a meta-data value "aBCD" gives the app key "BCD"; an empty value makes
            // substring(1) throw.
            val appKey = phoneKey.substring(1) //去掉首字符后的 AppKey 用于SDK初始化
            // debug defaults to false, so SDK logging is on only when the caller asks for it.
            RichAuth.getInstance().setDebugMode(debug)//若需要看sdk日志，请设置为true
            RichAuth.getInstance().init(context, appKey, object : InitCallback {
                override fun onInitSuccess() {
                    println("Tencent RichAuth InitSuccess")
                }

                override fun onInitFailure(reason: String) {
                    CFToast.show(context, "InitFailure:${reason}")
                    println("Tencent RichAuth InitFailure:${reason}")
                }
            })
        }
    }

    /**
     * Receives getToken's outcome: the token and carrier on success, or a RichResultData whose msg
     * getToken may already have replaced.
     */
    interface ILoginTokenCallBack {
        fun onSuccess(token: String, carrier: String)

        fun onFailure(loginTokenResultData: RichResultData)
    }

    /**
     * The throwaway ConstraintLayout parent only supplies layout params for the inflated root,
     * since attachToRoot is false and the view is not attached to it.
     */
    private fun createContentView(activity: Activity): View {
        val contentView =
            LayoutInflater.from(activity).inflate(
                CFResourceUtil.getLayoutId(activity, "fragment_cf_tel_login"),
                ConstraintLayout(activity).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                }, false
            )
        //设置授权页控件组
        val tvOtherLogin: AppCompatTextView = contentView.findViewById(
            CFResourceUtil.getId(activity, "cfTelLoginFgOtherLogin")
        )
        tvOtherLogin.setOnClickListener {
            //点击了其他登录，关闭授权页
            RichAuth.getInstance().closeOauthPage()
        }
        //运营商log &  标题
        val tvLabel: AppCompatTextView = contentView.findViewById(
            CFResourceUtil.getId(activity, "cfTelLoginFgLabel")
        )
        //获取当前运营商
        val curCarrier = when (RichAuth.getInstance().getOperatorType(activity)) {
            "1" -> "中国移动"
            "2" -> "中国联通"
            "3" -> "中国电信"
            else -> "default"
        }
        // The label's own text serves as the format pattern and needs one %s. For example, the
        // pattern "%s" with operator type "3" becomes "中国电信", and an unrecognised type inserts
        // "default".
        tvLabel.text = String.format(tvLabel.text.toString(), curCarrier)
        return contentView
    }

    /**
     * 构建授权页 UI 配置，供 login 使用
     */
    private fun createLayout(activity: Activity): UIConfigBuild {
        // Read once per build; any value other than portrait, including landscape and undefined,
        // takes the else branches below.
        val orientation = activity.resources.getConfiguration().orientation
        val mUiConfigBuilder = UIConfigBuild.Builder().apply {
            /**
             *  设置授权页UI
             */
            setAuthContentView(createContentView(activity))
            setStatusBar(65536, false)
            setFitsSystemWindows(false)
            /**
             *  设置号码栏字体属
             */
            setNumberColor(0xFF464646.toInt())
            setNumberSize(25, true)
            setNumberOffsetX(0)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setNumberOffsetY(215)
            } else {
                setNumberOffsetY(24)
            }
            /**
             * 设置登录按钮属性
             */
            setLoginBtnBg(
                CFResourceUtil.getDrawableId(
                    activity,
                    "cf_new_selector_green_theme_31_bg"
                )
            )
            setLoginBtnText(activity.getString(CFResourceUtil.getStringId(activity, "cf_tel_phone_quick_login")))
            setLoginBtnTextSize(19)
            setLoginBtnTextBold(false)
            setLoginBtnTextColor(Color.WHITE)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setLoginBtnWidth(308)
                setLoginBtnHight(72)
                setLogBtnOffsetY(322)
                setLogBtnMarginLeft(27)
                setLogBtnMarginRight(27)
            } else {
                setLoginBtnWidth(321)
                setLoginBtnHight(75)
                setLogBtnOffsetY(120)
                setLogBtnMarginLeft(245)
            }
            /**
             * 协议勾选框默认不选中
             */
            setProtocolSelected(false)
            setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SHAKE)
            setCheckTipText("请勾选同意服务条款")

            /**
             *  设置条款
             */
            setProtocol(
                "用户协议", "http://www.app-maker.example/yhxx/threeTlpolicy.html"
            )
            setSecondProtocol(
                "隐私政策", "http://www.app-maker.example/yhxx/tlpolicy.html"
            )

            // The backslashes escape Kotlin string templates, so the literal $$ markers reach the
            // SDK unchanged.
            setPrivacyContentText("已阅读并同意\$\$运营商条款\$\$用户协议、隐私政策")
            setPrivacyBookSymbol(true)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setPrivacyOffsetY(30)
                setPrivacyOffsetY_B(2)
                setPrivacyMarginLeft(20)
                setPrivacyMarginRight(30)
            } else {
                setPrivacyOffsetY(30)
                setPrivacyOffsetY_B(2)
                setPrivacyMarginLeft(20)
                setPrivacyMarginRight(30)
            }
            setPrivacyTextSize(15)
            setClauseBaseColor(0xFF666666.toInt())
            setClauseColor(0xFF0085D0.toInt())
            setIsGravityCenter(false)
            setCheckBoxLocation(0)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setCheckBoxImageWidth(19)
                setCheckBoxImageheight(19)
            } else {
                setCheckBoxImageWidth(19)
                setCheckBoxImageheight(19)
            }
            /**
             *  点击登录按钮后，是否自动关闭授权页
             */
            setAutoClosAuthPage(true)
            /**
             *  语言配置
             */
            setAppLanguageType(0)
        }
        return mUiConfigBuilder.build()
    }

    /**
     * Requires preLogin to be true. Otherwise it only starts a pre-login (with a toast on failure)
     * and returns without calling tokenCallBack, so the caller has to call again after pre-login
     * succeeds.
     */
    fun getToken(activity: Activity, tokenCallBack: ILoginTokenCallBack) {
        if (!preLogin) {
            openSendPreLogin(activity, 1)
            return
        }
        /**
         * 调起授权页
         */
        RichAuth.getInstance().login(activity,
            createLayout(activity),
            object : TokenCallback {
                /**
                 * onTokenFailureResult 拉取授权页失败回调
                 */
                override fun onTokenFailureResult(result: String) {
                    val data = Gson().fromJson(result, RichResultData::class.java)
                    // Two known codes get fixed messages; any other code keeps the SDK's msg, or
                    // "未知错误" when msg is null. Example: code 102507 with any msg yields "登录超时".
                    data.msg = when (data.code) {
                        102103 -> "未开启数据网络"
                        102507 -> "登录超时"
                        else -> data.msg ?: "未知错误"
                    }
                    tokenCallBack.onFailure(data)
                }

                /**
                 * onTokenSuccessResult 拉取授权页成功，可在回调里获取token，
                 * carrier ---> 获取当前运营商
                 */
                override fun onTokenSuccessResult(token: String, carrier: String) {
                    tokenCallBack.onSuccess(token, carrier)
                }
            })
    }

}
