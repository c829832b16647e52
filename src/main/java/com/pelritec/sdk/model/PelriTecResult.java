/*
 * Holds a request outcome as a numeric code plus a message, starting at CODE_UNKNOWN_ERR with an
 * empty message until a setCodeMsg overload runs. The one-argument setCodeMsg picks a default
 * message for the code and hands off to the two-argument form, which is the only place both fields
 * are written. The static jsonFormat builds a code/msg/data JSON string on its own, without any
 * instance.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.PelriTecConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果：code 为 1000(CODE_SUCC) 时成功。
 */
public class PelriTecResult {
    private int code = PelriTecConstant.CODE_UNKNOWN_ERR;
    private String msg = "";

    public PelriTecResult() {
    }

    public PelriTecResult(int code) {
        setCodeMsg(code);
    }

    /**
     * 按错误码填入默认提示
     */
    public void setCodeMsg(int code) {
        String msg;
        switch (code) {
            case PelriTecConstant.CODE_SUCC:
                msg = "成功";
                break;
            case PelriTecConstant.CODE_DATA_NOT_JSON:
                msg = "数据解析失败";
                break;
            // Any code without its own case falls through to here. For example, code 42 yields the
            // message 错误码:42.
            default:
                msg = "错误码:" + code;
                break;
        }
        // Delegating here keeps every write of code and msg in one method.
        setCodeMsg(code, msg);
    }

    public void setCodeMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isOK() {
        return code == PelriTecConstant.CODE_SUCC;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 生成 {"code":..,"msg":..,"data":..}，data 为 null 时不写入
     */
    public static String jsonFormat(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put(PelriTecConstant.S_CODE, code);
            json.put(PelriTecConstant.S_CODEMSG, msg);
            json.put(PelriTecConstant.S_CODEDATA, JSONObject.wrap(data));
        } catch (JSONException e) {
            // A failed put is only printed. The string returned is built from whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        return json.toString();
    }
}
