/*
 * Two static JSON helpers: one checks whether a string parses as a JSON object or a JSON array,
 * the other turns a Bundle's top-level entries into a JSON object string.
 */
package com.pelritec.sdk.login;

import android.os.Bundle;

import com.pelritec.sdk.utils.PelriTecUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public final class JsonUtils {
    /**
     * 判断字符串是否为json对象或json数组
     */
    public static boolean isValidJson(String json) {
        if (PelriTecUtils.isNullOrEmpty(json)) {
            return false;
        }
        try {
            // The object form is tried first, then the array form; e.g. "[1]" fails as an object
            // but passes as an array, while "abc" fails both and yields false.
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将Bundle转换成json格式
     */
    public static String bundleToJson(Bundle bundleObj) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundleObj.keySet()) {
            try {
                // Values are handed to JSONObject.put as they are; a key whose put throws is
                // skipped and the remaining keys are still added.
                jsonObject.put(key, bundleObj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
