/*
 * Wraps java.util.Base64. Encoding uses the basic encoder. Decoding uses the MIME decoder, which
 * ignores line separators and other characters outside the alphabet.
 */
package com.pelritec.sdk.utils;

import java.io.IOException;
import java.util.Base64;

/**
 * 标准 Base64 编解码
 */
public class SGBase64 {

    public static String encodeBytes(byte[] source) {
        return Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            // Malformed input is rethrown as an IOException, so callers handle one checked type.
            throw new IOException(e);
        }
    }
}
