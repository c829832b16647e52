/*
 * Sends analytics log bundles built by SGLogDataBuild to SGConfig's upload URL, and runs a
 * repeating heartbeat on the main thread. Each report method posts one bundle through postLog,
 * which ignores the reply. startHeartbeat and stopHeartbeat share the handler, the task and the
 * running flag. A stop clears all three, so a later start builds them again.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.model.SGLogDataBuild;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;

public final class HeartbeatReporter {

    static final class ReporterHolder {
        static final HeartbeatReporter INSTANCE = new HeartbeatReporter();
    }

    private Runnable heartbeatTask;
    private Handler handler;
    private boolean running = false;

    private HeartbeatReporter() {
    }

    static void reportRoleCreate(Activity activity) {
        postLog(SGLogDataBuild.roleCreateLog(activity));
    }

    static void reportLoginServer(Activity activity) {
        postLog(SGLogDataBuild.loginServerLog(activity));
    }

    static void reportRoleGate(Activity activity) {
        postLog(SGLogDataBuild.roleGateLog(activity));
    }

    static void reportLogoutServer(Activity activity) {
        postLog(SGLogDataBuild.logoutServerLog(activity));
    }

    static void reportRoleLevel(Activity activity) {
        postLog(SGLogDataBuild.roleLevelLog(activity));
    }

    static void reportRoleVip(Activity activity) {
        postLog(SGLogDataBuild.roleVipLog(activity));
    }

    final void startHeartbeat() {
        // The flag keeps a second start from posting the task again, which would run two heartbeat
        // chains at once.
        if (running) {
            System.out.println("report heart beat is Running");
            return;
        }
        running = true;
        if (handler == null) {
            // The heartbeat runs on the main looper no matter which thread calls startHeartbeat.
            handler = new Handler(Looper.getMainLooper());
        }
        if (heartbeatTask == null) {
            heartbeatTask = new Runnable() {
                @Override
                public final void run() {
                    // Each run posts the next run of itself. The chain goes on until stopHeartbeat
                    // removes the pending run.
                    postLog(SGLogDataBuild.heartbeatLog());
                    // 每5分钟上报一次心跳
                    handler.postDelayed(this, 300000L);
                }
            };
        }
        // post sends the first heartbeat as soon as the main looper reaches it, not after the
        // first delay.
        handler.post(heartbeatTask);
    }

    static void reportActive(Activity activity) {
        postLog(SGLogDataBuild.activeLog(activity));
    }

    private static void postLog(Bundle bundle) {
        // The empty delegate discards every reply, so upload failures are never reported to
        // callers.
        new PelriTecHttpClient().postAsync(SGConfig.getUploadLogURL(), null, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public final void onComplete(PelriTecResponseJson rsp) {
            }
        });
    }

    final void stopHeartbeat() {
        // removeCallbacks drops the run that is waiting, which ends the self-posting chain. If no
        // heartbeat was ever started, nothing changes.
        if (this.handler != null && this.heartbeatTask != null) {
            this.handler.removeCallbacks(this.heartbeatTask);
            this.heartbeatTask = null;
            this.handler = null;
            this.running = false;
        }
    }

    static void reportEventSdk(Activity activity, String eventType, String eventName, String eventParams) {
        postLog(SGLogDataBuild.eventSdkLog(activity, eventType, eventName, eventParams));
    }

    static void reportAppList(Activity activity) {
        postLog(SGLogDataBuild.appListLog(activity));
    }
}
