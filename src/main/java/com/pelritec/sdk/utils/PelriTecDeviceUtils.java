/*
 * Gathers device identifiers, network addresses and build facts. The identifier and address
 * readers catch failures and return "" instead of throwing. getOpenUDID is the only stateful part:
 * it caches one id in a static field and in SharedPreferences, so after the first call with a
 * context the same value comes back for the life of the install. The build getters read Build
 * fields directly.
 */
package com.pelritec.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息。取不到的值返回空字符串，不抛异常。
 */
public class PelriTecDeviceUtils {
    private static final String PREFS_NAME = "pelritec_sp_storage";
    private static final String KEY_OPEN_UDID = "open_udid";
    /**
     * Process-wide cache that is never cleared. Once set, later calls skip SharedPreferences
     * entirely.
     */
    private static String openUDID;

    /**
     * 设备唯一标识：首次取 ANDROID_ID（无效时用随机 UUID）并保存；context 为 null 时返回已缓存的值或 ""。
     */
    public static synchronized String getOpenUDID(Context context) {
        // synchronized plus this null check mean the first caller generates or loads the id and
        // every later caller reuses it. A null context before any successful call yields "".
        if (openUDID == null && context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            openUDID = sp.getString(KEY_OPEN_UDID, null);
            if (openUDID == null) {
                String androidId = getLocalAndroidId(context);
                // An empty ANDROID_ID, or one equal to the listed constant, is replaced by a
                // random UUID. Any other ANDROID_ID is stored as is.
                openUDID = SGUtils.isNullOrEmpty(androidId) || "9774d56d682e549c".equals(androidId) ? SGUtils.getUUID() : androidId;
                // apply writes asynchronously. The static field already holds the value, so this
                // process does not wait on the write.
                sp.edit().putString(KEY_OPEN_UDID, openUDID).apply();
            }
        }
        return openUDID == null ? "" : openUDID;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * 本机第一个非回环地址
     */
    public static String getIPAddress(boolean ipv4) {
        try {
            // Returns at the first match in enumeration order, so on a device with several
            // interfaces the result depends on that order. A null enumeration throws, is caught,
            // and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The instanceof result must equal ipv4, so ipv4=false selects only IPv6
                    // addresses, not any address.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == ipv4) {
                        String host = address.getHostAddress();
                        // IPv6 host strings can carry a zone after '%'. For example, fe80::1%wlan0
                        // becomes fe80::1.
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMEI1(Context context) {
        return getImei(context, 0);
    }

    public static String getIMEI2(Context context) {
        return getImei(context, 1);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above use getImei. Older versions use getDeviceId with the same slot
            // index, 0 or 1.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot) : tm.getDeviceId(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Android 10 起普通应用无权读取 IMEI
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getLocalAndroidId(Context context) {
        // A null context or a failed lookup is caught and yields "".
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * wlan0 的 MAC 地址，取不到时为 ""
     */
    public static String getMACAddress(Context context) {
        try {
            // Only the interface named wlan0 is read. A device without it, or one that returns no
            // hardware address, gives "".
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, with ':' only between bytes. %02x
                // prints a negative byte as its unsigned value, so (byte)-1 becomes ff.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 按构建信息判断是否模拟器
     */
    public static boolean isEmulatorsType(Context context) {
        // True as soon as any one build-string check matches. The checks are case-sensitive, so a
        // MODEL containing "emulator" in lower case does not match the "Emulator" test.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
