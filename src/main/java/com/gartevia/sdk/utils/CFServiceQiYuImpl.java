/*
 * Connects the SDK's customer-service interface to the Unicorn chat SDK. initService configures
 * Unicorn with an app key read from string resources and a Glide-backed image loader, then
 * initialises the SDK. openService packs the logged-in user's id and the role, amount, phone and
 * game fields into a JSON array and sends it as user info. It opens the chat window only if
 * Unicorn accepts that info, while openVisitorService opens the same window with no user info.
 * Failure codes from the user-info call become toast messages.
 */
package com.gartevia.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.gartevia.core.common.utils.CFResourceUtil;
import com.gartevia.core.common.weight.CFToast;
import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.inf.ICFService;
import com.gartevia.sdk.pojo.CFServiceDataQiYu;
import com.gartevia.sdk.pojo.request.VipRes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class CFServiceQiYuImpl implements ICFService {
    @Override
    public void initService(Context context) {
        initQiYuConfig(context);
    }

    /**
     * Unicorn is configured before initSdk runs, and the Glide loader passed here serves every
     * image the chat shows.
     */
    private void initQiYuConfig(Context context) {
        String appKey = CFResourceUtil.INSTANCE.getString(context,"cx_qiyu_appkey");
        Unicorn.config(context, appKey, YSFOptions.DEFAULT, new GlideImageLoader(context));
        initQiYuSDK();
    }


    public static void initQiYuSDK() {
        Unicorn.initSdk();
    }

    public static void logoutQiYuUser() {
        Unicorn.logout();
    }
    /**
     * Both entry points share this method, and only the title differs. The group id is read from a
     * string resource and parsed as an int, so a non-numeric value throws NumberFormatException
     * before the window opens.
     */
    private void openQiYuActivity(Context context, String activityTitle) {
        ConsultSource source = new ConsultSource("来源页面的url", "来源页面标题", "来源页面额外信息（保留字段，暂时无用）");
        String groupIdStr = CFResourceUtil.INSTANCE.getString(context,"cx_qiyu_groupid");
        source.groupId = Integer.parseInt(groupIdStr);
        Unicorn.openServiceActivity(context, activityTitle, source);
    }
    @Override
    public void openService(Context context, VipRes res) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SdkRuntimeParams.INSTANCE.getLoginUser().getUid();

        // Each entry holds an index, key, display label and value. The indices 0 to 6 are fixed,
        // so without a role the list starts at index 4.
        ArrayList<CFServiceDataQiYu> data = new ArrayList<>(16);
        int realAmount = res.getAmount();
        String phone = res.getPhone();
        // An empty role id drops all four role entries together. Only the id is checked, so a set
        // id with a blank name still sends the name.
        if(!"".equals(SdkRuntimeParams.INSTANCE.getGameRoleParam().getRoleId())){
            data.add(new CFServiceDataQiYu(
                    0,
                    "roleId","角色ID",SdkRuntimeParams.INSTANCE.getGameRoleParam().getRoleId()));
            data.add(new CFServiceDataQiYu(
                    1,
                    "roleName","角色名",SdkRuntimeParams.INSTANCE.getGameRoleParam().getRoleName()));
            data.add(new CFServiceDataQiYu(
                    2,
                    "serverName","区服",SdkRuntimeParams.INSTANCE.getGameRoleParam().getServerName()));
            data.add(new CFServiceDataQiYu(
                    3,
                    "level","等级",Integer.toString(SdkRuntimeParams.INSTANCE.getGameRoleParam().getLevel())));
        }
        // Integer division by 100 plus a yuan suffix: 1999 becomes "19元", and anything under 100
        // shows as 0元.
        data.add(new CFServiceDataQiYu(4,
                "amount",
                "账号充值",
                realAmount/ 100 + "元"));

        data.add(new CFServiceDataQiYu(5,
                "phone","手机号",phone));

        data.add(new CFServiceDataQiYu(6,
                "gameId","游戏标识",SdkRuntimeParams.INSTANCE.getGameConfig().getGameId()));


        // The TypeToken keeps the generic element type for Gson, and the array is stored as its
        // JSON text in the user info.
        Type typeOfSrc = new TypeToken<ArrayList<CFServiceDataQiYu>>() {}.getType();
        JsonArray jsonArray = new Gson().toJsonTree(data, typeOfSrc).getAsJsonArray();
        userInfo.data = jsonArray.toString();
        // The chat opens only after the user info is accepted. A failure code or an exception
        // shows a toast instead.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                openQiYuActivity(context,"客服");
            }

            @Override
            public void onFailed(int code) {
                checkErrCode(code,context);
            }

            @Override
            public void onException(Throwable exception) {
                CFToast.INSTANCE.show(context, "未知错误信息", Toast.LENGTH_SHORT);
            }
        });


    }
    /**
     * Each listed failure code gets its own fixed message and one toast is shown. Any other code
     * falls back to the same unknown-error text that onException uses.
     */
    private void checkErrCode(int code, Context context) {
        String msg = "";
        switch (code) {
            case 1001:
                msg = "appKey不存在";
                break;
            case 1002:
                msg = "deviceId错误";
                break;
            case 1003:
                msg = "其他错误";
                break;
            case 1004:
                msg = "authToken校验错误";
                break;
            case 701:
                msg = "设置UserInfoId为null";
                break;
            case 702:
                msg = "没有退出上一个user就直接调用了setUserInfo";
                break;
            case 414:
                msg = "参数错误";
                break;
            case 408:
                msg = "操作超时";
                break;
            case 415:
                msg = "网络连接出现问题";
                break;
            case 310:
                msg = "登录IP或MAC被禁";
                break;
            case 403:
                msg = "用户被封禁";
                break;
            case 315:
                msg = "内部帐户不允许在该地址登陆";
                break;
            case 703:
                msg = "使用融合SDK没有先登录云信";
                break;
            default:
                msg = "未知错误信息";
                break;
        }
        CFToast.INSTANCE.show(context,msg, Toast.LENGTH_SHORT);
    }

    /**
     * Opens the chat without calling setUserInfo, so no user fields are attached.
     */
    @Override
    public void openVisitorService(Context context) {
        openQiYuActivity(context,"客服-未登录");
    }
    public static class GlideImageLoader implements UnicornImageLoader {

        private final Context context;

        public GlideImageLoader(Context context) {
            // Keeping the application context ties Glide requests to the application rather than
            // to the Activity that configured the loader.
            this.context = context.getApplicationContext();
        }


        /**
         * Blocks the calling thread until Glide finishes, and width and height are not used. A
         * failed or interrupted load returns null after printing the stack trace.
         */
        @Override
        public Bitmap loadImageSync(String uri, int width, int height) {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(context).asBitmap().load(uri).submit().get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void loadImage(String uri, int width, int height, final ImageLoaderListener loaderListener) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(uri);

            // CustomTarget accepts only positive sizes or SIZE_ORIGINAL, so a zero or negative
            // request loads at the image's own size: 0 by 200 becomes original width by 200.
            width = width <= 0 ? Target.SIZE_ORIGINAL : width;
            height = height <= 0 ? Target.SIZE_ORIGINAL : height;
            builder.into(new CustomTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // With a null listener the loaded bitmap is dropped.
                    if (loaderListener != null) {
                        loaderListener.onLoadComplete(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Failure is reported as an Exception naming the URI, and Glide's error
                    // drawable is not passed on.
                    if (loaderListener != null) {
                        loaderListener.onLoadFailed(new Exception("image load failed: " + uri));
                    }
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
