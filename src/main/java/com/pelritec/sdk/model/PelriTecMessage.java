/*
 * Turns a JSON array of site messages into read-only PelriTecMessage objects; only format can
 * create them, because the constructor is private.
 */
package com.pelritec.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内消息，status：1 未读，2 已读，3 已过期，4 已删除；发送时间为秒。
 */
public class PelriTecMessage {
    private int id;
    private String title;
    private String content;
    private int status;
    private long sentTime;

    public static List<PelriTecMessage> format(JSONArray array) {
        List<PelriTecMessage> messages = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (array == null)
            return messages;
        for (int i = 0; i < array.length(); i++) {
            // The try is inside the loop, so an entry with a missing or mistyped field is dropped
            // on its own and the rest still parse.
            try {
                JSONObject object = array.getJSONObject(i);
                PelriTecMessage message = new PelriTecMessage();
                message.id = object.getInt("id");
                message.title = object.getString("title");
                message.content = object.getString("content");
                message.status = object.getInt("status");
                // Kept as given, in seconds; multiply by 1000 to get a Java millisecond time.
                message.sentTime = object.getLong("sent_time");
                messages.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public long getSentTime() {
        return sentTime;
    }

    private PelriTecMessage() {
    }
}
