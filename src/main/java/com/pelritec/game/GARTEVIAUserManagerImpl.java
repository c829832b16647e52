/*
 * Implements the game's user-manager interface by forwarding account actions and role or event
 * reports to the frame's account and event APIs. Role reports read the current role from
 * SGVar.sgUser and pass its fields as a map. Gate, VIP and event-log reports take their values
 * from the Bundle, with defaults. Role create and level-up results come back through
 * IFrameRoleOperateCallback and become a success result for the game. Download, server-logout and
 * user-center calls do nothing.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gartevia.frame.FrameApiProxy;
import com.gartevia.frame.inf.IFrameRoleOperateCallback;
import com.gartevia.sdk.CFSdk;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecRoleParam;

import java.util.HashMap;
import java.util.Map;

public class GARTEVIAUserManagerImpl  implements SGUserManagerInf {
    /**
     * Static, so the listener set through any instance is shared by all of them and replaced by
     * each setUserListener call.
     */
    static SGUserListenerInf userListener;

    @Override
    public boolean isHasUserCenter() {
        return true;
    }

    @Override
    public boolean isSupportChangeAccount() {
        return false;
    }

    @Override
    public void changeAccount(Activity activity, Bundle bundle) {
        // A null bundle is replaced with an empty one before forwarding. changeAccount forwards
        // even though isSupportChangeAccount reports false.
        if(bundle == null){
            bundle = new Bundle();
        }
        FrameApiProxy.getInstance().accountApi().changeAccount(activity,bundle);
    }

    @Override
    public void gateReport(Activity activity, Bundle bundle) {
        // The bundle must not be null. Missing gate keys are sent as the string "0".
        String gate_id = bundle.getString("gate_id","0");
        String gate_name = bundle.getString("gate_name","0");
        Map<String, Object> params = new HashMap<>(2);
        params.put("gate_id",gate_id);
        params.put("gate_name",gate_name);
        FrameApiProxy.getInstance().onEvent().gateReport(activity,params);
    }

    @Override
    public void downloadApk(Activity activity, String url) {
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        FrameApiProxy.getInstance().accountApi().hideFloatMenu(activity);
    }

    @Override
    public void login(Activity activity, Bundle bundle) {
        // The incoming bundle is not used: login and logout always pass a fresh empty Bundle to
        // the frame.
        FrameApiProxy.getInstance().accountApi().login(activity, new Bundle());
    }

    @Override
    public void logout(Activity activity, Bundle bundle) {
        FrameApiProxy.getInstance().accountApi().logout(activity, new Bundle());
    }

    @Override
    public void logoutServer(Activity activity) {

    }

    @Override
    public void roleCreate(Activity activity, Bundle bundle, SGRoleOptCallBackInf roleOptCallBackInf) {
        // The role comes from SGVar.sgUser, not from the bundle, which is ignored, so the role
        // must be stored there before this call.
        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        Map<String, Object> params = new HashMap<>(5);
        params.put("role_id",roleParam.getRole_id());
        params.put("role_name",roleParam.getRole_name());
        params.put("server_id",roleParam.getServer_id());
        params.put("server_name",roleParam.getServer_name());
        params.put("level",roleParam.getLevel());
        // Only onCreate acts for this report, and the level-up callback is left empty.
        FrameApiProxy.getInstance().onEvent().createRole(activity,params, new IFrameRoleOperateCallback() {
            @Override
            public void onLevelUp() {

            }

            @Override
            public void onCreate() {
                if(roleOptCallBackInf != null){
                    // Role creation reports success through onUpgrade with CODE_SUCC, the same
                    // call used for level-up.
                    roleOptCallBackInf.onUpgrade(SGResult.withCode(SGConst.CODE_SUCC));
                }
            }
        });
    }

    @Override
    public void roleUpgrade(Activity activity, Bundle bundle, SGRoleOptCallBackInf roleOptCallBackInf) {
        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        Map<String, Object> params = new HashMap<>(1);
        params.put("level",roleParam.getLevel());
        // Only the level is sent, and only the level-up callback acts.
        FrameApiProxy.getInstance().onEvent().roleLeveUp(activity,params, new IFrameRoleOperateCallback() {
            @Override
            public void onLevelUp() {
                if(roleOptCallBackInf != null){
                    roleOptCallBackInf.onUpgrade(SGResult.withCode(SGConst.CODE_SUCC));
                }
            }

            @Override
            public void onCreate() {

            }
        });
    }

    @Override
    public void setUserListener(Activity activity, SGUserListenerInf userListener) {
        GARTEVIAUserManagerImpl.userListener = userListener;
    }

    @Override
    public void showFloatMenu(Activity activity) {
        FrameApiProxy.getInstance().accountApi().showFloatMenu(activity);
    }

    @Override
    public void initServer(Activity activity, Bundle bundle) {
        // Sends the same five role fields as roleCreate, read from the same shared role.
        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        Map<String, Object> params = new HashMap<>(8);
        params.put("role_id",roleParam.getRole_id());
        params.put("role_name",roleParam.getRole_name());
        params.put("server_id",roleParam.getServer_id());
        params.put("server_name",roleParam.getServer_name());
        params.put("level",roleParam.getLevel());
        FrameApiProxy.getInstance().onEvent().initServer(activity,params);
    }

    @Override
    public int postZCUnReadMessage(Activity activity) {
        return 0;
    }

    @Override
    public void openZcChat(Activity activity) {
        // Customer service opens through CFSdk rather than the frame API.
        CFSdk.Companion.getInstance().openCustomerService(activity);
    }

    @Override
    public void setUid(String uid) {
        FrameApiProxy.getInstance().accountApi().setUid(uid);
        // The uid reaches the frame first, then the menu is posted to the main looper. setUid can
        // therefore be called from any thread, and the menu appears once the current main-thread
        // work has finished.
        new Handler(Looper.getMainLooper()).post(()->{
            GARTEVIAWrapper.getInstance().showCFMenu();
        });

    }

    @Override
    public void upRoleVipLevel(Activity activity, Bundle data) {
        // Missing VIP levels default to 0, so a bundle holding only vip_level 3 reports a change
        // from 0 to 3.
        int old_vip_level = data.getInt("old_vip_level", 0);
        int  vip_level = data.getInt("vip_level", 0);
        Map<String, Object> params = new HashMap<>(2);
        params.put("old_vip_level",old_vip_level);
        params.put("vip_level",vip_level);
        FrameApiProxy.getInstance().onEvent().roleVipLevelUp(activity,params);
    }

    @Override
    public void upEventLog(Activity activity, Bundle data) {
        // Bundle keys are camelCase while the map keys are snake_case. Missing values are sent as
        // "0".
        String eventType = data.getString("eventType", "0");
        String eventName = data.getString("eventName", "0");
        String eventParams = data.getString("eventParams", "0");
        Map<String, Object> params = new HashMap<>(3);
        params.put("event_type",eventType);
        params.put("event_name",eventName);
        params.put("event_params",eventParams);
        FrameApiProxy.getInstance().onEvent().eventLogReport(activity,params);
    }

    @Override
    public void userCenter(Activity activity) {

    }
}
