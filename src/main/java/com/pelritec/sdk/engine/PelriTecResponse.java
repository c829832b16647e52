/*
 * Holds one call's outcome: a status that is an HTTP code or a PelriTecConstant code, raw body
 * bytes, and headers, which become an empty Hashtable when null.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PelriTecResponse {

    public  int status;
    public byte[] body;
    public Map<String, List<String>> headers;

    protected PelriTecResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        try {
            this.status = statusCode;
        } catch (Exception e) {
            this.status = PelriTecConstant.CODE_NET_UNKNOWN_ERR;
        }
        this.body = body;
        this.headers = headers;
        if (headers == null) {
            this.headers = new Hashtable<String, List<String>>();
        }
    }

    /**
     * Decodes as UTF-8. A null body gives the text null instead of throwing.
     */
    public String bodyString() {
        try {
            return new String(body, StandardCharsets.UTF_8);
        } catch (NullPointerException e) {
            return "null";
        }
    }


    public void updateBodyBytes(String body) {
        this.body = body.getBytes();
    }
}
