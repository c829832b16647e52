/*
 * Maps a payment result string to a user-facing message and reports it through the callback. The
 * code is 4 when resultStatus is 9000 and -4 in every other case, including parse failures.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;

import java.util.HashMap;

public class PelriTecAlipayResult {
    private final HashMap<String, String> statusMessages;
    private final String rawResult;
    private String message;

    public PelriTecAlipayResult(String rawResult) {
        this.rawResult = rawResult;
        statusMessages = new HashMap<>();
        statusMessages.put("9000", "支付成功");
        statusMessages.put("4000", "系统异常");
        statusMessages.put("4001", "订单参数错误");
        statusMessages.put("6001", "用户取消支付");
        statusMessages.put("6002", "网络连接异常");
    }

    public void parseResult(IPelriTecCallBack callBack) {
        try {
            String resultStatus = rawResult.replace("{", "").replace("}", "");
            // 13 is the length of "resultStatus=". Example: "resultStatus={9000};memo={}" becomes
            // "resultStatus=9000;memo=" after the braces are stripped, and the text between index
            // 13 and ";memo" is "9000".
            int prefixIndex = resultStatus.indexOf("resultStatus=") + 13;
            try {
                // Without ";memo" this substring call throws. The whole stripped string is then
                // kept, matches no known code, and yields the unknown-error message.
                resultStatus = resultStatus.substring(prefixIndex, resultStatus.indexOf(";memo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statusMessages.containsKey(resultStatus)) {
                message = statusMessages.get(resultStatus);
            } else {
                message = "未知错误";
            }
            if ("9000".equals(resultStatus)) {
                if (callBack != null) {
                    callBack.callBack(4, message);
                }
            } else if (callBack != null) {
                callBack.callBack(-4, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(-4, message);
            }
        }
    }
}
