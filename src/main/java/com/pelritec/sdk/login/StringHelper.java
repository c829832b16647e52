/*
 * Concatenates two strings; a null on either side becomes "null", so (null, "x") gives "nullx".
 */
package com.pelritec.sdk.login;

/**
 * 字符串工具
 */
public final class StringHelper {

    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }

    private StringHelper() {
    }
}
