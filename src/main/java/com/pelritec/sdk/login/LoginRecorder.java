/*
 * Persists the device's login history as a JSON array string under one SharedPreferences key;
 * record rewrites the whole array on each login.
 */
package com.pelritec.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelritec.sdk.model.PelriTecBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, newest first, one entry per account
 * (info = account name, timestamp = time of the last login). Kept in SP pelritec_sp_storage.
 */
public final class LoginRecorder {

    private static final String SP_NAME = "pelritec_sp_storage";
    private static final String KEY = "login_records";

    private LoginRecorder() {
    }

    public static void record(Context context, String account, String timestamp) {
        List<PelriTecBean> records = list(context);
        JSONArray array = new JSONArray();
        try {
            // The new login goes first, and any older entry for the same account is skipped, so
            // logging in again moves it to the front: stored [b, a] plus record(a) gives [a, b].
            array.put(new JSONObject().put("info", account).put("timestamp", timestamp));
            for (PelriTecBean bean : records) {
                if (!bean.getInfo().equals(account)) {
                    array.put(new JSONObject().put("info", bean.getInfo()).put("timestamp", bean.getTimestamp()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is saved even after a JSONException, in which case only the entries built before
        // the failure are kept; apply writes asynchronously.
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    public static List<PelriTecBean> list(Context context) {
        List<PelriTecBean> records = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" yields an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // One try wraps the whole loop, so a malformed entry ends parsing and the entries
                // read before it are returned.
                records.add(new PelriTecBean(object.getString("timestamp"), object.getString("info")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
