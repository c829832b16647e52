/*
 * Runs a version check against the update server and exposes the outcome to other code.
 * checkUpdate posts device and build fields asynchronously. The response handler copies the parsed
 * fields into the shared SGConfig.updateInfo, sets upToDate from the status, and shows the notice
 * fragment on the UI thread when an update exists. A single-count latch lets other threads block
 * in awaitReady until the first response has been handled, after which isUpToDate can be read.
 */
package com.pelritec.game.extend;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.view.fragment.user.PelriTecUpdateNoticeFragment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class UpdateChecker {

    /**
     * Volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile UpdateChecker instance;

    /**
     * Stays false until a parsed response carries status 0, so a failed parse leaves isUpToDate
     * returning false.
     */
    private boolean upToDate = false;

    /**
     * With a count of one, the first handled response releases every waiter, and later checks
     * never make awaitReady block again.
     */
    private final CountDownLatch readyLatch = new CountDownLatch(1);

    public final boolean isUpToDate() {
        return upToDate;
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    public final void awaitReady() throws InterruptedException {
        try{
            // Blocks indefinitely if checkUpdate is never called or no response is handled. An
            // interrupt ends the wait, and the same InterruptedException object is rethrown.
            this.readyLatch.await();
        }catch(InterruptedException e){
            throw sneakyThrow(e);
        }
    }

    public final void checkUpdate(final Activity activity) {
        // SGVar.sgGameConfig must be set before this call, because getGame is invoked on it
        // directly.
        Bundle bd = new Bundle();

        bd.putString("game" , SGVar.sgGameConfig.getGame());
        bd.putString("platform" ,SGVar.platform);
        bd.putString("ad_channel_id", SGVar.ad_channel_id);
        bd.putString("ad_channel_child_id", SGVar.ad_channel_child_id);

        bd.putString("device_id", PelriTecDeviceUtils.getOpenUDID(activity.getApplicationContext()));
        bd.putInt("device_type", 1);

        bd.putString("version", SGVar.game_version);


        // The post is asynchronous, so checkUpdate returns at once. Readers must pass awaitReady
        // before trusting isUpToDate.
        new SGHttpClient().postAsyncJson(SGConfig.CHECK_UPDATE, bd, new UpdateCallback() {
            @Override
            public void onResponse(SGResponseJson result) {
                // When parsing yields no object, the branch below only logs the raw body, and
                // updateInfo keeps its earlier values.
                JSONObject resultJson = new PelriTecDataJson().init_code(result.bodyString()).getJsonObject();

                if (resultJson == null){
                    System.out.println("数据解析失败: " + result.bodyString());
                } else {
                    // Missing fields fall back to defaults: status 0, empty content and url, and
                    // mandatory false. A response with no status therefore counts as up to date.
                    SGConfig.updateInfo.setStatus(resultJson.optInt("status", 0));
                    SGConfig.updateInfo.setContent(resultJson.optString("content", ""));
                    SGConfig.updateInfo.setUrl(resultJson.optString("url", ""));
                    SGConfig.updateInfo.setClient_ip(resultJson.optString("client_ip", "__IP__"));
                    SGConfig.updateInfo.setMandatory(resultJson.optBoolean("mandatory", false));

                    // Example: status 0 sets upToDate true and shows nothing. Any non-zero status,
                    // such as 1, sets it false and opens the notice.
                    upToDate = (SGConfig.updateInfo.getStatus() == 0);
                    if(!upToDate){
                        HashMap<String, Object> infoMap = new HashMap<String, Object>(2);
                        infoMap.put("updateUrl", SGConfig.updateInfo.getUrl());
                        infoMap.put("serviceMsg", SGConfig.updateInfo.getContent());
                        infoMap.put("mandatory", SGConfig.updateInfo.isMandatory());
                        // runOnUiThread moves the fragment work to the main thread, which fragment
                        // transactions need. infoMap is effectively final, so the lambda can
                        // capture it.
                        activity.runOnUiThread(()-> {
                            PelriTecUpdateNoticeFragment fragment = PelriTecUpdateNoticeFragment.getInstance();
                            fragment.setDownLoadUrl(infoMap);
                            fragment.show(activity.getFragmentManager(), "PelriTecUpdateNoticeFragment");
                        });
                    }
                }
                readyLatch.countDown(); //不管成功失败，都要计数；结果解析完后才放行等待者。
            }
        });
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The declared
        // RuntimeException return lets callers write throw sneakyThrow(e), so the compiler sees
        // that path end.
        throw (T) thrown;
    }

    private UpdateChecker() {}
}
