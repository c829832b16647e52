/*
 * Subclasses PelriTecResponseJson without adding behavior, so the game-layer type carries the same
 * parsed response.
 */
package com.pelritec.sdk.net;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;

/**
 * 游戏层使用的响应，同 PelriTecResponseJson。
 */
public class SGResponseJson extends PelriTecResponseJson {
    public SGResponseJson(PelriTecResponse response) {
        super(response);
    }
}
