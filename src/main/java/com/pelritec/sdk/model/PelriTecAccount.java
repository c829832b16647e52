/*
 * Turns a JSON array of account records into read-only PelriTecAccount objects. The private
 * constructor makes format the only way to create one.
 */
package com.pelritec.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecAccount {
    private String userId;
    private String name;
    private String lastLoginTime;

    /**
     * A null array gives an empty list. An element that is not an object, or that lacks
     * last_login_time, name or user_id, is logged and skipped, so the list can be shorter than the
     * array.
     */
    public static List<PelriTecAccount> format(JSONArray array) {
        List<PelriTecAccount> accounts = new ArrayList<>();
        if (array == null)
            return accounts;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                PelriTecAccount account = new PelriTecAccount();
                account.lastLoginTime = object.getString("last_login_time");
                account.name = object.getString("name");
                account.userId = object.getString("user_id");

                accounts.add(account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return accounts;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    private PelriTecAccount() {
    }
}
