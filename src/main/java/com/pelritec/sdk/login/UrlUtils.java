/*
 * Joins a base URL and a path with exactly one slash between them.
 */
package com.pelritec.sdk.login;

/**
 * URL 拼接
 */
public class UrlUtils {

    /**
     * 拼接 base 与相对路径，中间恰好一个 "/"：("https://a/v1/", "login/x") -> "https://a/v1/login/x"
     */
    public static String joinUrl(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (base.endsWith("/") || path.startsWith("/")) {
            return base + path;
        }
        // Neither side has a slash, so ("a", "b") gives "a/b".
        return base + "/" + path;
    }
}
