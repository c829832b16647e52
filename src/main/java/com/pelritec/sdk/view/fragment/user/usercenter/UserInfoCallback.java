package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;

//获取用户信息
final class UserInfoCallback extends PelriTecDelegateCallBack.CommonResult {
    /**
     * This overwrites the shared PelriTecConfig.pelriTecUser from the response. No view is refreshed
     * here.
     */
    @Override
    public final void onComplete(PelriTecDataJson response, Bundle responseBundle) {
        //更新用户信息
        PelriTecConfig.pelriTecUser.update(response);
    }
}
