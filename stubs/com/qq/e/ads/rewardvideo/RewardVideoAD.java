// Stand-in for the GDT (Tencent) ad SDK (not available here): a reward-video ad that plays no
// video. loadAD() answers on the main Looper: onError for a missing ad id, else onADLoad then
// onVideoCached. showAD() runs a whole viewing at once: onADShow, onADExpose, onVideoComplete,
// onReward (map with "transId") and onADClose.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    public static final int ERROR_MISSING_AD_ID = 4001;
    public static final int ERROR_NOT_LOADED = 4002;

    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NegativeFeedbackListener negativeFeedbackListener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        negativeFeedbackListener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.trim().isEmpty()) {
                    loaded = false;
                    listener.onError(new AdError(ERROR_MISSING_AD_ID, "missing ad id"));
                    return;
                }
                loaded = true;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!isValid()) {
            listener.onError(new AdError(ERROR_NOT_LOADED, "ad not loaded"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onADClose();
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
    }
}
