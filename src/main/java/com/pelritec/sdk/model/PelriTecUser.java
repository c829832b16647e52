/*
 * Keeps the current user's profile in mutable fields; update merges values in from response JSON,
 * and logout resets them. update passes each field's current value as the opt fallback, so only
 * keys present in the data change a field. logout returns every field to the same default it
 * starts with, so getters then read "", 0 or false.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.engine.PelriTecDataJson;

import org.json.JSONObject;

/**
 * 当前登录用户，登录与用户信息接口返回的数据由 update 写入，缺少的字段保持原值。
 */
public class PelriTecUser {
    private String uid = "";
    private String user_id = "";
    private String name = "";
    private String phone = "";
    private String sp_phone = "";
    private String token = "";
    private int identify;
    private String card_name = "";
    private String card_num = "";
    private boolean flag;
    private boolean phone_passwd_flag;
    private boolean visitor;

    public void update(PelriTecDataJson dataJson) {
        JSONObject data = dataJson.getJsonObject();
        // A response that carries no JSON object leaves every field as it was.
        if (data == null) {
            return;
        }
        // The fallback is the field's own value. For example, data of {"token":"t2"} changes only
        // token, and uid, name and the rest keep their earlier values.
        uid = data.optString("uid", uid);
        user_id = data.optString("user_id", user_id);
        name = data.optString("name", name);
        phone = data.optString("phone", phone);
        sp_phone = data.optString("sp_phone", sp_phone);
        token = data.optString("token", token);
        identify = data.optInt("identify", identify);
        card_name = data.optString("card_name", card_name);
        card_num = data.optString("card_num", card_num);
        flag = data.optBoolean("flag", flag);
        phone_passwd_flag = data.optBoolean("phone_passwd_flag", phone_passwd_flag);
        visitor = data.optBoolean("visitor", visitor);
    }

    /**
     * 注销：清空全部用户数据
     */
    public void logout() {
        // A chained assignment sets all eight string fields to the same empty string in one
        // statement.
        uid = user_id = name = phone = sp_phone = token = card_name = card_num = "";
        identify = 0;
        flag = phone_passwd_flag = visitor = false;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSp_phone() {
        return sp_phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIdentify() {
        return identify;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isPhone_passwd_flag() {
        return phone_passwd_flag;
    }

    public boolean isVisitor() {
        return visitor;
    }
}
