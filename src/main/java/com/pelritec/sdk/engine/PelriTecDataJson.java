/*
 * Parses a raw server response string into a status plus payload, for three envelope formats that
 * differ only in key names: errno/data/errmsg, Code/Data/Msg and code/data/msg. Each init variant
 * records the status code and message in a PelriTecResult and, on success, keeps the payload for
 * the getters to read afterwards. Unparseable input sets CODE_DATA_NOT_JSON and leaves the stored
 * payload untouched. Every init method returns this, so a call can be chained with getResult() or
 * getString().
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PelriTecDataJson {

    /**
     * Assigned only on the success path of an init method and never cleared, so a failed parse on
     * a reused instance keeps the payload of an earlier call.
     */
    private JSONObject dataObject;
    private JSONArray dataArray;

    /** 请求结果 **/
    private PelriTecResult result = new PelriTecResult();

    public JSONArray getJsonArray() {
        return dataArray;
    }

    public JSONObject getJsonObject() {
        return dataObject;
    }

    /**
     * 结果
     */
    public PelriTecResult getResult() {
        return result;
    }

    public PelriTecDataJson init(String responseString) {
        JSONObject json = null;
        // Null, empty or invalid text skips parsing and falls through to the not-JSON result
        // below.
        if (!PelriTecUtils.isNullOrEmpty(responseString) && JsonUtils.isValidJson(responseString)) {
            JSONTokener jsonTokener = new JSONTokener(responseString);
            try {
                json = (JSONObject) jsonTokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        // A missing or non-numeric "errno" leaves 0 here, which is then compared with CODE_SUCC
        // like any server code; getInt also accepts a numeric string such as "0".
        int errno = 0;
        try {
            errno = json.getInt("errno");
        } catch (JSONException e) {
        }
        String errmsg = "";
        if (errno == PelriTecConstant.CODE_SUCC) {
            JSONObject data = null;
            try {
                // If "data" is absent or not an object the payload becomes null while the result
                // still carries the success code, so callers can see success with no data.
                data = json.getJSONObject("data");
            } catch (JSONException e) {
            }
            dataObject = data;
        } else {
            try {
                // A missing "errmsg" leaves the message empty, which the default onError handler
                // replaces with a localized server-error text.
                errmsg = json.getString("errmsg");
            } catch (JSONException e) {
            }
        }
        result.setCodeMsg(errno, errmsg);
        return this;
    }

    /**
     * Same flow as init, but reading the capitalized envelope keys "Code", "Data" and "Msg".
     */
    public PelriTecDataJson initVip(String responseString) {
        JSONObject json = null;
        if (!PelriTecUtils.isNullOrEmpty(responseString) && JsonUtils.isValidJson(responseString)) {
            JSONTokener jsonTokener = new JSONTokener(responseString);
            try {
                json = (JSONObject) jsonTokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        int errno = 0;
        try {
            errno = json.getInt("Code");
        } catch (JSONException e) {
        }
        String errmsg = "";
        if (errno == PelriTecConstant.CODE_SUCC) {
            JSONObject data = null;
            try {
                data = json.getJSONObject("Data");
            } catch (JSONException e) {
            }
            dataObject = data;
        } else {
            try {
                errmsg = json.getString("Msg");
            } catch (JSONException e) {
            }
        }
        result.setCodeMsg(errno, errmsg);
        return this;
    }

    /**
     * Same flow with lowercase "code" and "msg", and "data" tried both as an object and as an
     * array.
     */
    public PelriTecDataJson init_code(String responseString) {
        JSONObject json = null;
        if (!PelriTecUtils.isNullOrEmpty(responseString) && JsonUtils.isValidJson(responseString)) {
            JSONTokener jsonTokener = new JSONTokener(responseString);
            try {
                json = (JSONObject) jsonTokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        int errno = 0;
        try {
            errno = json.getInt("code");
        } catch (JSONException e) {
        }
        String errmsg = "";
        if (errno == PelriTecConstant.CODE_SUCC) {
            JSONObject data = null;
            JSONArray dataArray = null;
            try {
                data = json.getJSONObject("data");
            } catch (JSONException e) {
            }
            dataObject = data;

            try {
                // Only one of the two lookups can succeed for a given "data" value, so after
                // success one of getJsonObject() and getJsonArray() returns null.
                dataArray = json.getJSONArray("data");
            } catch (JSONException e) {
            }
            // The local variable shadows the field, hence the explicit this.
            this.dataArray = dataArray;
        } else {
            try {
                errmsg = json.getString("msg");
            } catch (JSONException e) {
            }
        }
        result.setCodeMsg(errno, errmsg);
        return this;
    }

    /**
     * Reads a named array inside the object payload; returns null when there is no payload or the
     * key is missing or not an array.
     */
    public JSONArray getJsonArray(String arrayName) {
        if (dataObject != null) {
            try {
                return dataObject.getJSONArray(arrayName);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Shorthand that reads from the parsed payload and returns an empty string when the key is
     * missing.
     */
    public String getString(String key) {
        return getString(key, null, "");
    }

    public String getString(String key, String defaultValue) {
        return getString(key, null, defaultValue);
    }

    /**
     * A non-null object argument is read instead of the stored payload; with neither present, or
     * when the key is missing, defaultValue is returned.
     */
    public String getString(String key, JSONObject object, String defaultValue) {
        JSONObject jsonData = object != null ? object : dataObject;
        if (jsonData == null) {
            return defaultValue;
        }

        String str = null;
        try {
            str = jsonData.getString(key);
        } catch (JSONException e) {
        }
        return str != null ? str : defaultValue;
    }
}
