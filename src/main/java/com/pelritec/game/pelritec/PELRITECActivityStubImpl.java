/*
 * Connects the host activity's lifecycle to the PelriTec SDK through a lazily created singleton.
 * onCreate forwards the event and then starts the SDK through PELRITECSdkInitializer. It also
 * subscribes PELRITECUserManager to the logoutSuc event and registers a receiver for two chat
 * broadcast actions. onDestroy undoes the receiver and event registration and then drops the
 * singleton. onCreate must run first, or there is no receiver to unregister.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pelritec.game.SGActivityStubBase;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.zhichi.SGZCReceiver;

/**
 * Forwards each activity lifecycle callback to the base stub first, then to PelriTecGameSDK.
 */
public class PELRITECActivityStubImpl extends SGActivityStubBase{
    /**
     * Created and registered in onCreate and unregistered in onDestroy; it stays null if onCreate
     * never ran, which is why onDestroy checks it.
     */
    private SGZCReceiver mZCReceiver;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object;
     * onDestroy resets it to null, so the next getInstance builds a fresh stub.
     */
    private static volatile PELRITECActivityStubImpl INSTANCE = null;

    private PELRITECActivityStubImpl(){}

    public static PELRITECActivityStubImpl getInstance() {
        if(INSTANCE == null){
            synchronized (PELRITECActivityStubImpl.class) {
                if(INSTANCE == null){
                    INSTANCE = new PELRITECActivityStubImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {

        super.onActivityResult(activity, requestCode, resultCode, data);
        PelriTecGameSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        PelriTecGameSDK.getInstance().onCreate(activity);

        // Called only after PelriTecGameSDK.onCreate has received the activity; the initializer
        // keeps this activity to host the login popup.
        PELRITECSdkInitializer.getInstance().initSdk(activity);
        // Lets PELRITECUserManager log in again after a "logoutSuc" event during an account switch.
        // onDestroy removes the same listener and event name.
        CXEventCenter.registerEventListener(PELRITECUserManager.getInstance(), "logoutSuc");

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("sobot_notification_click");
        intentfilter.addAction("sobot_unreadCountBrocast");
        mZCReceiver = new SGZCReceiver(activity);
        // On Android 13 (TIRAMISU) and later the receiver is registered with
        // RECEIVER_NOT_EXPORTED, so it takes broadcasts only from this app; older versions use the
        // two-argument form without that flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mZCReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            activity.registerReceiver(mZCReceiver, intentfilter);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if(mZCReceiver!=null){
            // Any exception, such as the one thrown for a receiver that is not registered, is
            // printed and swallowed so the SDK onDestroy and the event unregistration below still
            // run.
            try {
                activity.unregisterReceiver(mZCReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PelriTecGameSDK.getInstance().onDestroy(activity);
        CXEventCenter.unregisterEventListener(PELRITECUserManager.getInstance(), "logoutSuc");

        INSTANCE = null;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PelriTecGameSDK.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        PelriTecGameSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PelriTecGameSDK.getInstance().onResume(activity);
    }

    @Override
    public  void onStart(Activity activity) {
        super.onStart(activity);
        PelriTecGameSDK.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PelriTecGameSDK.getInstance().onStop(activity);
    }
}
