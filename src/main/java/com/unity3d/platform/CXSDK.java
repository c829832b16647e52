/*
 * Bridges a Unity game to a native game-service SDK, reached through SGGameProxy, and to a
 * rewarded-video ad SDK, answering Unity through UnitySendMessage on one fixed object. onCreate
 * builds the HTTP client, reads the video ad IDs from string resources and starts SDK init, whose
 * success callback sets mInitSuccess and creates the Unity view. Login has two stages: the SDK
 * result reaches userListener, which posts the account data to a user-ID endpoint with retries,
 * and only that reply sets mLoginSuccess and reports uid and rd to Unity. SDK UI calls are posted
 * to the main-thread handler, and video runs as a load-then-show cycle guarded by mVideoShowing.
 */
package com.unity3d.platform;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGResourceUtil;
import com.pelritec.sdk.engine.okhttp.https.PelriTecHttpsUtils;
import com.pelritec.sdk.utils.SGToast;
import com.pelritec.sdk.zhichi.SGZCReceiver;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All state is static and shared; mActivity must be assigned before onCreate or any other call,
 * since nearly every method dereferences it without a null check.
 */
public class CXSDK {

    private static final String LOG_TAG = "xyz";

    // Login
    /**
     * 游戏配置ID
     */
    private static final String GAME_CONFIG_ID = "xyzdq";
    /**
     * 游戏后台获取用户ID的地址
     */
    private static final String GAME_GET_USER_ID_URL = "https://login.sample-game.example/api/getuserid";
    /**
     * Unity客户端的回调对象名称
     */
    private static final String UNITY_CALL_OBJECT_NAME = "CXSDKGameObject";
    /**
     * Unity客户端的登录结果回调方法名称（登录结果回调）
     */
    private static final String UNITY_CALL_LOGIN_RESULT_METHOD_NAME = "LoginResultCallback";
    /**
     * Unity客户端的重新登录回调方法名称（重新登录回调）
     */
    private static final String UNITY_CALL_RELOGIN_RESULT_METHOD_NAME = "ReLoginResultCallback";
    /**
     * 获取用户ID的重试最大次数
     */
    private static final int REQUEST_USER_ID_RETRY_MAX_COUNT = 3;
    // Login

    // Video
    /**
     * 视频多进程设置
     */
    private static final boolean CX_VIDEO_MULTI_PROCESS = true;
    /**
     * Unity客户端的视频结果回调方法名称
     */
    private static final String UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME = "ShowVideoResultCallback";
    /**
     * 字符串资源中的视频广点通应用ID键
     */
    private static final String VIDEO_APP_ID_KEY = "video_app_id";
    /**
     * 字符串资源中的视频广点通广告ID键
     */
    private static final String VIDEO_POS_ID_KEY = "video_pos_id";
    /**
     * 字符串资源中的视频广点通应用分发渠道号键
     */
    private static final String VIDEO_CHANNEL_ID_KEY = "video_channel_id";
    // Video

    public static UnityPlayerActivity mActivity;
    /**
     * Bound to the main looper so that runnables posted from Unity's calling thread run the SDK's
     * UI work on the main thread, in the order they were posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    // Login
    /**
     * 获取用户ID的当前剩余重试次数
     */
    private static int mRequestUserIDRetryCount = 0;
    // Login

    // Video
    /**
     * 视频广点通应用ID值
     */
    private static String mVideoAppId = null;
    /**
     * 视频广点通广告ID值
     */
    private static String mVideoPosId = null;
    /**
     * 视频广点通应用分发渠道号值
     */
    private static int mVideoChannelId = -1;
    // Video

    /**
     * 授权请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 13888;
    /**
     * 初始化是否成功
     */
    private static boolean mInitSuccess = false;
    /**
     * 登录是否成功
     */
    private static volatile boolean mLoginSuccess = false;
    /**
     * 登录进行中
     */
    private static volatile boolean mLogining = false;

    // Login
    /**
     * OKhttpClient对象
     */
    private static OkHttpClient mOkHttpClient = null;
    // Login

    // Video
    /**
     * 广点通视频对象
     */
    private static RewardVideoAD mRewardVideoAD = null;
    /**
     * 视频当前是否静音（用来判断每次显示视频前是否需要初始化广点通视频对象）
     */
    private static boolean mVideoCurrentMute = true;
    /**
     * 广点通视频初始化是否成功
     */
    private static boolean mVideoInitSuccess = false;
    /**
     * 广点通视频广告是否加载成功
     */
    private static boolean mVideoIsLoadSuccess = false;
    /**
     * 广点通视频广告是否正在显示播放
     */
    private static boolean mVideoShowing = false;
    // Video

    public static void onCreate(Bundle savedInstanceState) {
        // 初始化OKHTTP
        initOKHttp();
        // Video
        /* start 广点通视频初始化 start */
        try {
            // Each key is first resolved to a resource ID by name and then read; if any lookup or
            // read throws, the catch below resets all three values, not only the failing one.
            String video_app_id_value = mActivity.getString(SGResourceUtil.getString(mActivity, VIDEO_APP_ID_KEY));
            String video_pos_id_value = mActivity.getString(SGResourceUtil.getString(mActivity, VIDEO_POS_ID_KEY));
            String video_channel_id_value = mActivity.getString(SGResourceUtil.getString(mActivity, VIDEO_CHANNEL_ID_KEY));

            // Blank values leave the field at its default (null or -1), which initVideo treats as
            // not configured; for example a pos ID of "  " keeps mVideoPosId null and the ad SDK
            // is never started.
            if (video_app_id_value != null && video_app_id_value.trim().length() > 0) {
                mVideoAppId = video_app_id_value.trim();
            }
            if (video_pos_id_value != null && video_pos_id_value.trim().length() > 0) {
                mVideoPosId = video_pos_id_value.trim();
            }
            if (video_channel_id_value != null && video_channel_id_value.trim().length() > 0) {
                // A non-numeric channel value throws NumberFormatException here, and because the
                // same block catches it, the app and pos IDs read just before are cleared as well,
                // which disables video.
                mVideoChannelId = Integer.parseInt(video_channel_id_value.trim());
            }
        } catch (Exception e) {
            mVideoAppId = null;
            mVideoPosId = null;
            mVideoChannelId = -1;
        }
        /* end 广点通视频初始化 end */
        // Video

        // 授权处理
        checkAndRequestPermission();

        // SDK初始化
        initSDK();
    }

    /**
     * Each lifecycle method passes the activity's callback straight on to the SDK, so mActivity
     * must already be set when the activity starts forwarding them.
     */
    public static void onResume() {
        SGGameProxy.instance().onResume(mActivity);
    }

    public static void onRestart() {
        SGGameProxy.instance().onRestart(mActivity);
    }

    public static void onStart() {
        SGGameProxy.instance().onStart(mActivity);
    }

    public static void onPause() {
        SGGameProxy.instance().onPause(mActivity);
    }

    public static void onStop() {
        SGGameProxy.instance().onStop(mActivity);
    }

    public static void onDestroy() {
        SGGameProxy.instance().onDestroy(mActivity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGGameProxy.instance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        SGGameProxy.instance().onNewIntent(intent);
    }

    /**
     * 授权请求完成回调
     */
    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only results for this class's own request code are handled; when any permission is
        // denied the user gets a toast and no other state changes.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!hasAllPermissionsGranted(grantResults)) {
                SGToast.showMessage(mActivity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            }
        }
    }

    public static void showFloatMenu() {
        // The float menu needs both a finished SDK init and a completed user-ID exchange, whereas
        // hideFloatMenu below only requires init, so the menu can still be hidden after logout.
        if (!mInitSuccess || !mLoginSuccess) {
            return;
        }

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().showFloatMenu(mActivity);
            }
        });
    }

    public static void hideFloatMenu() {
        if (!mInitSuccess) {
            return;
        }

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().hideFloatMenu(mActivity);
            }
        });
    }

    public static void payFixed(final String orderID, final String goodID, final String goodName,
                                final int quantity, final int amount, final String currency,
                                final String pay_ext, final boolean sand_box) {
        // Nothing is posted unless init and login have both succeeded, and in that case the caller
        // gets no indication that the payment was not started.
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().payFixed(mActivity, orderID, goodID,
                            goodName, quantity, amount, currency,
                            pay_ext, sand_box, new SGPayCallBackInf() {
                                @Override
                                public void onPay(SGResult result) {
                                }
                            });
                }
            });
        }
    }

    /**
     * Returns 1 only when SDK init has not succeeded, otherwise 0, including when a login is
     * already in progress; the actual outcome reaches Unity later through LoginResultCallback.
     */
    public static int login() {
        if (!mInitSuccess) {
            return 1;
        }

        // mLogining keeps repeated calls from opening the SDK login twice; it is cleared on every
        // terminal branch of userListener.onLogin and requestUseID, and by a successful logout.
        if (!mLogining) {
            mLogining = true;

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null callback the login result is delivered only to userListener,
                    // which initSDK registers.
                    SGGameProxy.instance().login(mActivity, null);
                }
            });
        }

        return 0;
    }

    public static void logout() {
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().logout(mActivity, null);
                }
            });
        }
    }

    public static void changeAccount() {
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // When account switching is unsupported the fallback logs out; logout() posts
                    // another runnable, so the logout runs after this one finishes, and a
                    // successful logout reaches Unity as ReLoginResultCallback.
                    if (SGGameProxy.instance().isSupportChangeAccount(mActivity, null)) {
                        SGGameProxy.instance().changeAccount(mActivity, null);
                    } else {
                        SGToast.showMessage(mActivity, "暂不支持切换账号功能.");
                        logout();
                    }
                }
            });
        }
    }

    public static void initServiceLog(final String roleId, final String roleName, final int level, final String serverId, final String serverName) {
        if (mInitSuccess && mLoginSuccess) {
            // showFloatMenu posts its own runnable first, so on the main thread the menu is shown
            // before initServer receives the role data.
            showFloatMenu();

            // The map is built on the calling thread and only read afterwards by the posted
            // runnable; the level is stored as a boxed Integer, the other values as the given
            // strings.
            final HashMap<String, Object> params = new HashMap<String, Object>(8);

            params.put("role_id", roleId);
            params.put("role_name", roleName);
            params.put("level", level);
            params.put("server_id", serverId);
            params.put("server_name", serverName);

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().initServer(mActivity, params);
                }
            });
        }
    }

    public static void logoutServer() {
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().logoutServer(mActivity);
                }
            });
        }
    }

    /**
     * 角色创建日志.
     */
    public static void createRoleLog(final String roleId, final String roleName, final int roleLevel,
                                     final String serverId, final String serverName) {
        if (mInitSuccess && mLoginSuccess) {
            final HashMap<String, Object> roleInfo = new HashMap<String, Object>(8);

            roleInfo.put("role_id", roleId);
            roleInfo.put("role_name", roleName);
            roleInfo.put("level", roleLevel);
            roleInfo.put("server_id", serverId);
            roleInfo.put("server_name", serverName);

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().createRole(mActivity, roleInfo, new SGRoleOptCallBackInf() {
                        @Override
                        public void onCreate(SGResult result) {
                            result.isOK();
                        }

                        @Override
                        public void onUpgrade(SGResult result) {
                        }
                    });
                }
            });
        }
    }

    /**
     * 角色升级日志.
     */
    public static void roleUpLevelLog(final int roleLevel) {
        // Only the new level is sent; unlike createRoleLog, no role or server IDs are included in
        // this map.
        if (mInitSuccess && mLoginSuccess) {
            final HashMap<String, Object> roleInfo = new HashMap<String, Object>(4);

            roleInfo.put("level", roleLevel);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().upgradeRole(mActivity, roleInfo, new SGRoleOptCallBackInf() {
                        @Override
                        public void onCreate(SGResult result) {
                        }

                        @Override
                        public void onUpgrade(SGResult result) {
                            result.isOK();
                        }
                    });
                }
            });
        }
    }

    /**
     * 角色VIP等级提升日志.
     */
    public static void roleUpVipLevelLog(final int oldVipLevel, final int currentVipLevel) {
        // Both the previous and the new VIP level are passed, for example old 2 and new 3 for a
        // single step up.
        if (mInitSuccess && mLoginSuccess) {
            final HashMap<String, Object> roleInfo = new HashMap<String, Object>(4);

            roleInfo.put("old_vip_level", oldVipLevel);
            roleInfo.put("vip_level", currentVipLevel);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().upRoleVipLevel(mActivity, roleInfo);
                }
            });
        }
    }

    /**
     * 角色通过关卡日志.
     */
    public static void roleUpGateLog(final String gateId, final String gateName) {
        if (mInitSuccess && mLoginSuccess) {
            final HashMap<String, Object> gateInfo = new HashMap<String, Object>(4);

            gateInfo.put("gate_id", gateId);
            gateInfo.put("gate_name", gateName);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().gateReport(mActivity, gateInfo);
                }
            });
        }
    }

    /**
     * 角色事件日志.
     */
    public static void roleEventLog(final String eventType, final String eventName, final String eventParams) {
        // event_params is passed on as the single string the caller gave, without being parsed
        // here.
        if (mInitSuccess && mLoginSuccess) {
            final HashMap<String, Object> eventInfo = new HashMap<String, Object>(16);

            eventInfo.put("event_type", eventType);
            eventInfo.put("event_name", eventName);
            eventInfo.put("event_params", eventParams);

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().upEventLog(mActivity, eventInfo);
                }
            });
        }
    }

    /**
     * 用户中心.
     */
    public static void userCenter() {
        // Whether a user center exists is asked on the main thread when the runnable runs; without
        // one only a toast is shown.
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SGGameProxy.instance().isHasUserCenter()) {
                        SGGameProxy.instance().userCenter(mActivity);
                    } else {
                        SGToast.showMessage(mActivity, "暂不支持用户中心.");
                    }
                }
            });
        }
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both exit paths finish the activity: directly when the SDK provides no exit
                    // dialog of its own, and after the SDK's exit flow otherwise.
                    SGGameProxy.instance().exit(mActivity, new SGExitCallbackInf() {
                        @Override
                        public void onNo3rdExiterProvide() {
                            mActivity.finish();
                        }

                        @Override
                        public void onExit() {
                            // Do game exit action
                            mActivity.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * 是否有第三方退出界面
     */
    public static boolean has3rdExitView() {
        // Unlike most methods this calls the SDK synchronously on the caller's thread, and it
        // returns false before login, so an exit view is reported only for a logged-in user.
        if (mInitSuccess && mLoginSuccess) {
            return SGGameProxy.instance().has3rdExitView(mActivity);
        } else {
            return false;
        }
    }

    /**
     * 打开客服界面
     */
    public static void openZCChat() {
        if (mInitSuccess && mLoginSuccess) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    SGGameProxy.instance().openZCChat(mActivity);
                }
            });
        }
    }

    /**
     * 客服未读消息数，未初始化或未登录时返回0
     */
    public static int postZCUnReadMessage() {
        int messageCount = 0;

        if (mInitSuccess && mLoginSuccess) {
            // Called synchronously on the caller's thread; the count stays 0 before init or login.
            messageCount = SGGameProxy.instance().postZCUnReadMessage(mActivity);
        }

        return messageCount;
    }

    /**
     * 获取产品ID
     */
    public static String getProductID() {
        // Returns null before init; getPlatform follows the same rule, while getDeviceId below has
        // no init check at all.
        if (!mInitSuccess) {
            return null;
        }

        return SGGameProxy.instance().getProductId();
    }

    /**
     * 获取当前平台ID
     */
    public static String getPlatform() {
        if (!mInitSuccess) {
            return null;
        }

        return SGGameProxy.instance().getPlatform();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return SGGameProxy.instance().getDeviceId(mActivity);
    }

    /**
     * 显示激励视频广告
     * <p>
     * 返回值：0 开始加载，1 视频正在播放，2 视频未初始化成功，不能播放。
     * <p>
     * 播放结果通过UnitySendMessage回调：0 获得奖励，3 视频关闭，4 视频加载后无效，5 视频广告错误，6 视频对象为空或已展示。
     */
    public static int showVideo(boolean isMute) {
        // The check order matters: an uninitialized video always reports 2, and 1 is returned
        // while a previous load or playback has not yet reached a terminal callback.
        if (!mVideoInitSuccess) {
            return 2;
        }

        if (mVideoShowing) {
            return 1;
        }

        // Set before loading so a second call during the asynchronous load returns 1;
        // videoListener clears it on reward, close, error, an invalid ad or an already shown ad.
        mVideoShowing = true;
        // getRewardVideoAD may hand back the existing object; the field is assigned before loadAD
        // so that onADLoad inspects the same object that is being loaded.
        mRewardVideoAD = getRewardVideoAD(isMute);
        // Reset so a success from an earlier cycle is not carried over; onADLoad sets it again
        // once the new ad proves valid.
        mVideoIsLoadSuccess = false;
        mRewardVideoAD.loadAD();

        return 0;
    }

    // region private

    /**
     * 视频初始化实现
     */
    private static void initVideo() {
        // Video is only started when both IDs were read in onCreate; otherwise mVideoInitSuccess
        // stays false and showVideo returns 2.
        if (mVideoAppId != null && mVideoAppId.trim().length() > 0
                && mVideoPosId != null && mVideoPosId.trim().length() > 0) {
            // The channel is -1 when its resource was missing, blank or not a number.
            GlobalSetting.setChannel(mVideoChannelId);

            MultiProcessFlag.setMultiProcess(CX_VIDEO_MULTI_PROCESS);
            // The channel and multi-process flag are set before the SDK is initialized, and start
            // is then requested separately with a listener.
            GDTAdSdk.initWithoutStart(mActivity, mVideoAppId);

            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    // Set only from this callback, so showVideo returns 2 until it fires, and for
                    // the rest of the session if start fails, since initVideo runs once from
                    // initSDK.
                    mVideoInitSuccess = true;
                }

                @Override
                public void onStartFailed(Exception e) {
                    SGToast.showMessage(mActivity, "视频初始化失败.");
                }
            });
        }
    }

    /**
     * SDK初始化
     */
    private static void initSDK() {
        SGGameConfig config = new SGGameConfig();

        config.setLocation("cn");
        config.setOrientation(SGConst.ORIENTATION_PORTRAIT);
        config.setFileFlag(GAME_CONFIG_ID);

        // The Unity view is created only in this callback on success, so the game content does not
        // appear until SDK init reports OK; a null or failed result leaves mInitSuccess false and
        // only shows a toast.
        SGGameProxy.instance().initWithConfig(mActivity, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle data) {
                if (result != null && result.isOK()) {
                    mInitSuccess = true;

                    UnityPlayerActivity.mUnityPlayer = new UnityPlayer(mActivity, mActivity);
                    mActivity.setContentView(UnityPlayerActivity.mUnityPlayer);
                    UnityPlayerActivity.mUnityPlayer.requestFocus();
                } else {
                    SGToast.showMessage(mActivity, "启动初始化失败.");
                }
            }
        });

        // The user listener is registered right after init is requested and before applicationInit
        // and the SDK's onCreate, so login and logout results reach userListener.
        SGGameProxy.instance().setUserListener(mActivity, userListener);
        SGGameProxy.instance().applicationInit(mActivity);
        SGZCReceiver.setNewMsgListener(new SGZCReceiver.newMsgListener() {
            @Override
            public void newMsg(int count) {
            }
        });
        // Video setup follows the SDK's onCreate and runs whether or not SDK init later succeeds.
        SGGameProxy.instance().onCreate(mActivity);

        // 视频初始化
        initVideo();
    }

    /**
     * 检查是否有所有权限
     */
    private static boolean hasAllPermissionsGranted(int[] grantResults) {
        // A single denied entry fails the check; an empty array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并请求授权
     */
    private static void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();

        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions(mActivity, requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 初始化OkHttpClient
     */
    private static void initOKHttp() {
        // Built once in onCreate before anything else; requestUseID uses this client without a
        // null check, so a login must not complete before onCreate has run.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        okBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                // Hostname checks are delegated to the platform's default HttpsURLConnection
                // verifier rather than OkHttp's built-in one.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });
        // Connect, read and write may each take up to 30 seconds, so one stalled request can delay
        // the next retry by that long.
        okBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okBuilder.readTimeout(30, TimeUnit.SECONDS);
        okBuilder.writeTimeout(30, TimeUnit.SECONDS);
        okBuilder.followRedirects(true);
        // The socket factory and trust manager both come from the SDK's HTTPS helper, so
        // certificate handling follows that helper instead of OkHttp defaults.
        okBuilder.sslSocketFactory(PelriTecHttpsUtils.initSSLSocketFactory(), PelriTecHttpsUtils.initTrustManager());

        mOkHttpClient = okBuilder.build();
    }

    /**
     * 获取MetaData里的值
     */
    private static Object[] getMetaValue(String[] names) {
        // Returns null for a null or empty name array or on any exception, such as a missing
        // package or a null metadata bundle; otherwise values[i] holds the metadata for names[i],
        // or null when that key is absent.
        if (names == null) {
            return null;
        }

        try {
            int length = names.length;
            if (length <= 0) {
                return null;
            }

            Object[] values = new Object[length];

            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;

            for (int index = 0; index < length; index++) {
                values[index] = bundle.get(names[index]);
            }

            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 请求用户ID
     */
    private static final void requestUseID(final String playerInfoJsonString) {
        // The body is the player info as raw UTF-8 bytes.
        // A location that is a base URL (the SDK's configured "server") serves this too.
        String location = SGVar.sgGameConfig.getLocation();
        final Request request = new Request.Builder().url(location.startsWith("http") ? location + "/api/getuserid" : GAME_GET_USER_ID_URL)
                .removeHeader("User-Agent")
                .post(RequestBody.create(playerInfoJsonString.getBytes(StandardCharsets.UTF_8)))
                .build();

        // enqueue runs the request asynchronously and calls back on an OkHttp worker thread, so
        // the retries, toasts and Unity messages below are issued from that thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The counter is set to REQUEST_USER_ID_RETRY_MAX_COUNT in onLogin and shared by
                // every failure kind that retries, so with 3 there are at most 4 requests: the
                // first plus three retries.
                if (mRequestUserIDRetryCount > 0) {
                    --mRequestUserIDRetryCount;
                    requestUseID(playerInfoJsonString);
                } else {
                    SGToast.showMessage(mActivity, "请求账户失败01.");
                    mLogining = false;
                    UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Network errors, a missing body, a blank body and a non-200 status retry; the
                // JSON content errors below (missing code, non-zero code, missing uid or rd, parse
                // failure) fail at once without retrying.
                if (200 == response.code()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        if (mRequestUserIDRetryCount > 0) {
                            --mRequestUserIDRetryCount;
                            requestUseID(playerInfoJsonString);
                        } else {
                            SGToast.showMessage(mActivity, "请求账户失败02.");
                            mLogining = false;
                            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                        }
                        return;
                    }
                    // body.string() reads the whole reply and closes the response.
                    String retMsg = body.string();
                    if (retMsg == null || retMsg.trim().length() <= 0) {
                        if (mRequestUserIDRetryCount > 0) {
                            --mRequestUserIDRetryCount;
                            requestUseID(playerInfoJsonString);
                        } else {
                            SGToast.showMessage(mActivity, "请求账户失败03.");
                            mLogining = false;
                            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                        }
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(new JSONTokener(retMsg));
                        // The reply must be a JSON object with code 0 and non-null uid and rd,
                        // checked in that order; for example {"code":1} fails with 06 before uid
                        // is looked at.
                        if (jsonObject.isNull("code")) {
                            SGToast.showMessage(mActivity, "请求账户失败04.");
                            mLogining = false;
                            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                            return;
                        }
                        if (jsonObject.getInt("code") != 0) {
                            SGToast.showMessage(mActivity, "请求账户失败06.");
                            mLogining = false;
                            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                            return;
                        }
                        if (jsonObject.isNull("uid") || jsonObject.isNull("rd")) {
                            SGToast.showMessage(mActivity, "请求账户失败05.");
                            mLogining = false;
                            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                            return;
                        }
                        // On success the in-progress flag is cleared, login is marked done, uid is
                        // handed to the SDK, and {"uid":...,"rd":...} is sent to Unity; every
                        // failure branch sends an empty string instead.
                        mLogining = false;
                        mLoginSuccess = true;
                        String uid = jsonObject.getString("uid");
                        String rd = jsonObject.getString("rd");
                        SGGameProxy.instance().setUid(uid);
                        JSONObject loginResult = new JSONObject();
                        loginResult.put("uid", uid);
                        loginResult.put("rd", rd);
                        UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, loginResult.toString());
                    } catch (JSONException e) {
                        SGToast.showMessage(mActivity, "请求账户失败07.");
                        mLogining = false;
                        UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                    }
                } else {
                    // Closed explicitly because the body is never read on this branch.
                    response.close();
                    if (mRequestUserIDRetryCount > 0) {
                        --mRequestUserIDRetryCount;
                        requestUseID(playerInfoJsonString);
                    } else {
                        SGToast.showMessage(mActivity, "请求账户失败08.");
                        mLogining = false;
                        UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                    }
                }
            }
        });
    }

    /**
     * 获取广点通视频，音量设置变化时重新创建
     */
    private static RewardVideoAD getRewardVideoAD(boolean isMute) {
        RewardVideoAD rewardVideoAD = mRewardVideoAD;

        // The flag stores the last isMute value; the ad object is rebuilt only
        // when there is none yet or the mute choice differs from the one it was built with.
        // Otherwise the same object is reused and simply loaded again.
        if (rewardVideoAD == null || isMute != mVideoCurrentMute) {
            mVideoCurrentMute = isMute;
            // The last argument is the inverse of isMute, so showVideo(true) builds the ad with
            // false; the new object is stored in mRewardVideoAD by showVideo, not here.
            rewardVideoAD = new RewardVideoAD(mActivity, mVideoPosId, videoListener, !isMute);
            rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                }
            });
        }

        return rewardVideoAD;
    }

    /**
     * 重新登录
     */
    private static void reLogin(String extData) {
        // Unity receives extData as the message; the only caller in this class passes an empty
        // string after a successful logout.
        UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_RELOGIN_RESULT_METHOD_NAME, extData);
    }

    // endregion

    // region listener

    /**
     * 用户登录登出回调监听.
     */
    private static final SGUserListenerInf userListener = new SGUserListenerInf() {
        @Override
        public void onLogin(SGResult result) {
            // A failed SDK login ends the attempt at once; on success the SDK message is wrapped
            // as {"data": msg} and sent as the user-ID request body.
            if (result.isOK()) {
                String data = result.getMsg();
                if (data == null) {
                    SGToast.showMessage(mActivity, "登录失败01.");
                    mLogining = false;

                    UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", data);
                } catch (JSONException e) {
                    SGToast.showMessage(mActivity, "登录失败02.");
                    mLogining = false;
                    UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
                    return;
                }
                // The retry budget is refilled for each new login, so failures from an earlier
                // attempt do not shorten it.
                mRequestUserIDRetryCount = REQUEST_USER_ID_RETRY_MAX_COUNT;
                requestUseID(jsonObject.toString());
            } else {
                mLogining = false;
                SGToast.showMessage(mActivity, "登录失败03.");
                UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_LOGIN_RESULT_METHOD_NAME, "");
            }
        }

        @Override
        public void onLogout(SGResult result) {
            // A successful logout clears the login flags (it also ends a login in progress),
            // leaving init intact, and tells Unity through the relogin callback with an empty payload.
            if (result.isOK()) {
                mLoginSuccess = false;
                mLogining = false;
                reLogin("");
            } else {
                SGToast.showMessage(mActivity, "登出失败.");
            }
        }
    };

    /**
     * 广点通视频回调监听
     */
    private static final RewardVideoADListener videoListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // The ad is shown only when the loaded object exists and has not been shown yet;
            // otherwise the cycle ends with "4" for an invalid ad or "6" for a missing or already
            // shown one.
            if (mRewardVideoAD != null && !mRewardVideoAD.hasShown()) {
                if (mRewardVideoAD.isValid()) {
                    mVideoIsLoadSuccess = true;
                    mRewardVideoAD.showAD();
                } else {
                    mVideoIsLoadSuccess = false;
                    mVideoShowing = false;
                    UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME, "4");
                }
            } else {
                mVideoIsLoadSuccess = false;
                mVideoShowing = false;
                UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME, "6");
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
        }

        // Reward and close both clear the flags and both message Unity, so if both fire for one
        // viewing Unity receives "0" and then "3".
        @Override
        public void onReward(Map<String, Object> map) {
            mVideoIsLoadSuccess = false;
            mVideoShowing = false;

            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME, "0");
        }

        @Override
        public void onADClick() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            mVideoIsLoadSuccess = false;
            mVideoShowing = false;

            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME, "3");
        }

        // Any ad error ends the cycle with "5" and clears mVideoShowing, so showVideo can be
        // called again.
        @Override
        public void onError(AdError adError) {
            mVideoIsLoadSuccess = false;
            mVideoShowing = false;

            UnityPlayer.UnitySendMessage(UNITY_CALL_OBJECT_NAME, UNITY_CALL_SHOW_VIDEO_RESULT_METHOD_NAME, "5");
        }
    };

    // endregion
}
