/*
 * Holds per-game settings and request credentials. appid goes out as a header on ordinary
 * requests, and secretId as a header on game-center and pay-center requests. secretKey appears
 * only inside the MD5 signature input. orientation starts at 2; the other fields start as null or
 * false until set.
 */
package com.pelritec.sdk.model;

public class PelriTecGameSetting {
    private String appid;
    private String secretId;
    private String secretKey;
    private String platform;
    private String game;
    private int orientation = 2; //横竖屏
    private String adChannelId;
    private String adChannelChildId;
    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Must be non-null before ordinary requests, because OkHttp rejects null header values.
     */
    public String getAppid() {
        return appid;
    }

    /**
     * Must be set before any game-center or pay-center request. OkHttp rejects a null header
     * value, and the signature input would otherwise contain the text "null".
     */
    public String getSecretId() {
        return secretId;
    }

    /**
     * A null key is not rejected; it enters the signature input as the text "null".
     */
    public String getSecretKey() {
        return secretKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getGame() {
        return game;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getAd_channel_id() {
        return adChannelId;
    }

    public String getAd_channel_child_id() {
        return adChannelChildId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setAd_channel_id(String adChannelId) {
        this.adChannelId = adChannelId;
    }

    public void setAd_channel_child_id(String adChannelChildId) {
        this.adChannelChildId = adChannelChildId;
    }

}
