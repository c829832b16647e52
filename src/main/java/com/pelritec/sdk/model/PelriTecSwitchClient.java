/*
 * Bean for the switch-client state: three flags and two strings. Every boolean starts false and
 * every string starts "", so a fresh instance reads as all off.
 */
package com.pelritec.sdk.model;

/**
 * 切换账号(转端)活动状态，由 sdk/getTurnop 填入；token 为 phoneLogin 返回的新 token。
 */
public class PelriTecSwitchClient {
    private boolean status;
    private boolean bind;
    private boolean mandatory;
    /**
     * Defaults to "" rather than null, so string methods can be called on it before any setter
     * runs.
     */
    private String pageUrl = "";
    private String token = "";

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
