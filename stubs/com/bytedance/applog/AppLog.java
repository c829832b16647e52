// Stand-in for the ByteDance AppLog analytics SDK (not available here). Nothing is sent anywhere:
// every event given to AppLog or GameReportHelper is recorded, in order, in one static list of
// strings "<kind>:<details>" (recordedEvents/clearRecorded are test hooks).
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    private static final List<String> events = new ArrayList<>();
    private static volatile InitConfig config;
    private static volatile String userUniqueId;
    private static volatile boolean encryptAndCompress;

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /** Recorded as "<event>:<params JSON>", e.g. "cx_level:{"num":6}". */
    public static void onEventV3(String event, JSONObject params) {
        record(event + ":" + params);
    }

    /** Adds one entry to the recorded events (also used by GameReportHelper). */
    public static void record(String entry) {
        synchronized (events) {
            events.add(entry);
        }
    }

    /** Test hook: the recorded events, oldest first. */
    public static List<String> recordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Test hook: forgets the recorded events. */
    public static void clearRecorded() {
        synchronized (events) {
            events.clear();
        }
    }
}
