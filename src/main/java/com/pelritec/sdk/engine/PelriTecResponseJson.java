/*
 * Copies a response, sharing its headers map and body. When JsonUtils finds the body is not valid
 * JSON, the body is replaced by a JSON object holding status and msg for CODE_DATA_NOT_JSON and
 * the original text under _original_data_.
 */
package com.pelritec.sdk.engine;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.login.JsonUtils;

public class PelriTecResponseJson extends PelriTecResponse {

    public PelriTecResponseJson(PelriTecResponse response) {
        super(response.status,response.headers,response.body);

        if(!JsonUtils.isValidJson(bodyString())){
            Bundle bundle=new Bundle();

            PelriTecResult pelriTecResult=new PelriTecResult(PelriTecConstant.CODE_DATA_NOT_JSON);
            bundle.putInt("status",pelriTecResult.getCode());
            bundle.putString("msg",pelriTecResult.getMsg());
            bundle.putString("_original_data_",response.bodyString());

            body=JsonUtils.bundleToJson(bundle).getBytes();
        }
    }
}
