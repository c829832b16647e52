/*
 * Reads the allowed login-type codes from the "login_type" array of a config object.
 */
package com.pelritec.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录方式配置：1 禁止登录，2 账号，3 一键登录，4 手机验证码，5 手机密码。
 */
public class PelriTecLoginType {
    private final List<Integer> loginType = new ArrayList<>();

    public static PelriTecLoginType format(JSONObject object) {
        PelriTecLoginType type = new PelriTecLoginType();
        // A null object, or a key that is absent or not an array, gives an empty list; non-numeric
        // entries become 0 through optInt.
        JSONArray array = object == null ? null : object.optJSONArray("login_type");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                type.loginType.add(array.optInt(i));
            }
        }
        return type;
    }

    public List<Integer> getLoginType() {
        return loginType;
    }
}
