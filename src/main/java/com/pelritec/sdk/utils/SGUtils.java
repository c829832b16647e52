/*
 * Static helpers used across the SDK: timestamps, hyphen-free UUIDs, MD5 and Base64 string
 * encoding, float comparison, class lookup by name, one app-wide progress spinner, and cached game
 * metadata. The game version, name and package name are held in static fields that stay empty
 * until initStaticInfo fills them from the PackageManager. After that, the getters return the
 * cached values without reading the context. The spinner is also a single static ProgressDialog,
 * so showSpinner and hideSpinner act on whichever dialog was shown last.
 */
package com.pelritec.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.pelritec.sdk.PelriTecConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

public class SGUtils {

    private static String s_gameVersion = "";
    private static String s_gameName = "";
    private static String s_packageName = "";
    protected static boolean ENABLE_LOG = false;
    static Context lastCxt;
    private static ProgressDialog mSpinner;

    /**
     * 获取unix时间戳
     */
    public static String timestamp() {
        // Integer division truncates to whole seconds, so 12999 ms gives "12".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取guid
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        StringBuilder uuidBuf = new StringBuilder();
        // The standard string form is 36 characters with hyphens at indexes 8, 13, 18 and 23;
        // these five slices skip them and leave 32 hex characters.
        uuidBuf.append(uuidStr.substring(0, 8));
        uuidBuf.append(uuidStr.substring(9, 13));
        uuidBuf.append(uuidStr.substring(14, 18));
        uuidBuf.append(uuidStr.substring(19, 23));
        uuidBuf.append(uuidStr.substring(24));
        return uuidBuf.toString();
    }

    /**
     * md5 32位十六进制，结果为小写
     */
    public static String md5(final String inStr) {
        return md5(inStr, true);
    }

    /**
     * md5 32位十六进制，结果为小写
     */
    public static String md5(final String inStr, final boolean uppercase) {
        MessageDigest md5 = null;
        final StringBuilder hexValue = new StringBuilder(32);
        try {
            md5 = MessageDigest.getInstance("MD5");
            // A null input throws here and is caught below, so the method returns null instead of
            // throwing.
            final byte[] byteArray = inStr.getBytes("utf-8");
            final byte[] md5Bytes = md5.digest(byteArray);
            for (int i = 0; i < md5Bytes.length; ++i) {
                final int tmpVal = md5Bytes[i] & 0xFF;
                if (uppercase) {
                    // Adding 0x100 forces a three-digit hex string, so substring(1, 3) keeps two
                    // zero-padded digits: byte 0x0A becomes 0x10A, then "10a", then "0a".
                    hexValue.append(Integer.toHexString(0x0100 + tmpVal).toUpperCase().substring(1, 3));
                } else {
                    hexValue.append(Integer.toHexString(0x0100 + tmpVal).toLowerCase().substring(1, 3));
                }

            }
        } catch (final Exception e) {
            return null;
        }
        // The 32-character digest is returned in lowercase.
        return hexValue.toString().toLowerCase();
    }

    public static boolean isNullOrEmpty(final String s) {
        if (s == null) {
            return true;
        }
        // Only the zero-length string counts as empty; a string of spaces returns false.
        if (s.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    public static void enableDebug(final boolean on) {
        ENABLE_LOG = on;
    }

    public static boolean isEnableDebug() {
        return ENABLE_LOG;
    }

    public static boolean floatEqual(float a, float b, double epsilon) {
        // The comparison is strict, so a gap exactly equal to epsilon is not treated as equal.
        return Math.abs(a - b) < epsilon;
    }

    public static boolean floatEqual(float a, float b) {
        return floatEqual(a, b, 0.000001);
    }

    public static boolean isZero(float a) {
        return floatEqual(a, 0, 0.000001);
    }

    public static String base64Encode(final String content) {
        String encodedContent = "";
        try {
            // If the UTF-8 conversion throws, the result stays the empty string.
            encodedContent = SGBase64.encodeBytes(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedContent;
    }

    public static String base64Decode(final String content) {
        String decoded = "";
        try {
            // A decode failure reported as IOException yields an empty string rather than an
            // exception.
            decoded = new String(SGBase64.decode(content), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static String getGameVersion(Context context) {
        // A cached version is returned first; with no cache and no context the empty cache comes
        // back, otherwise the version is read fresh and is not stored here.
        if (!isNullOrEmpty(s_gameVersion)) {
            return s_gameVersion;
        } else if (context == null) {
            return s_gameVersion;
        } else {
            try {
                String pkName = context.getPackageName();
                return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static void addVerisonInfo(final Bundle params) {
        params.putString("sdkVersion", PelriTecConstant.SDK_VERSIOND);
        params.putString("sdk_platform", "Android");
    }

    public static String getGameName() {
        return s_gameName;
    }

    public static String getGameName(Context context) {
        // Unlike getGameVersion, there is no null check on context; a null context throws inside
        // the try and yields an empty string.
        if (!isNullOrEmpty(s_gameName)) {
            return s_gameName;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                return (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(),
                        0));

            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getGamePkgName() {
        return s_packageName;
    }

    public static void initStaticInfo(Context context) {
        // The getters return cached values first, so calling this again keeps the earlier version
        // and name; context must be non-null because getPackageName below is outside any catch.
        s_gameVersion = getGameVersion(context);
        s_gameName = getGameName(context);
        s_packageName = context.getPackageName();

        PelriTecDeviceUtils.getOpenUDID(context);
    }

    public static String getOSVersion() {
        return System.getProperty("os.version");
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static Class<?> classFrom(String className) {
        Class<?> clazz;
        try {
            // Returns null instead of throwing when the class is absent, so callers must check the
            // result.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            System.out.println("ClassNotFoundException:" + className);
            clazz = null;
        }
        return clazz;
    }

    public static void showSpinner(Context context) {
        if (context == null) return;

        // Dismissing any earlier dialog first keeps at most one spinner referenced by mSpinner.
        hideSpinner();
        lastCxt = context;
        mSpinner = new ProgressDialog(context);
        mSpinner.setCanceledOnTouchOutside(false);
        // Window features must be requested before the dialog is shown, so this call comes before
        // show().
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.show();

    }

    public static void hideSpinner() {
        if (mSpinner != null) {
            mSpinner.dismiss();
            // Clearing the field makes later calls do nothing until showSpinner runs again.
            mSpinner = null;
        }
    }
}
