package com.pelritec.sdk.interfaces;

/**
 * SDK 结果回调：code 1/-1 初始化，2 登录，3/-3 登出，4/-4 支付，5 支付完成。
 */
public interface IPelriTecCallBack {
    void callBack(int code, Object data);
}
