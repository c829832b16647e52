/*
 * Describes one entry in a list of activity tiles. Entries come either from format, which parses
 * server JSON and marks them non-default, or from the public constructor, which builds default
 * tiles with def set to true. showDot is the only field that can change after construction.
 */
package com.pelritec.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecActivities {

    private int id;
    private String game;
    private String platform;

    public static final int ID_ACCOUNT = 0;
    public static final int ID_PASSWORD = 1;
    public static final int ID_AUTH = 2;
    public static final int ID_SERVER = 3;

    public static final int ID_MESSAGE = 4;
    public static final int ID_WE_CHAT = 5;

    private String iconUrl;
    private String title;
    private String openUrl;
    private long createTime;
    private int sort;
    private boolean showDot;
    private boolean def;// 是否默认图标

    private PelriTecActivities() {
    }

    /**
     * A null array gives an empty list. Any element missing one of the eight keys read here, or
     * holding a non-numeric id, sort or create_time, is logged and dropped while the rest are
     * kept.
     */
    public static List<PelriTecActivities> format(JSONArray array) {
        List<PelriTecActivities> activitiesList = new ArrayList<>();
        if (array == null)
            return activitiesList;

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                PelriTecActivities activities = new PelriTecActivities();
                activities.id = object.getInt("id");
                activities.game = object.getString("game");
                activities.platform = object.getString("platform");
                activities.iconUrl = object.getString("icon_url");
                activities.title = object.getString("title");
                activities.openUrl = object.getString("open_url");
                activities.sort = object.getInt("sort");
                activities.createTime = object.getLong("create_time");
                // def stays false for server entries, which tells them apart from tiles made by
                // the public constructor.
                activities.def = false;
                // Server entries always start without the dot; callers turn it on through
                // setShowDot.
                activities.setShowDot(false);
                activitiesList.add(activities);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return activitiesList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGame() {
        return game;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPlatform() {
        return platform;
    }


    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDef() {
        return def;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    /**
     * Default tiles carry only id, icon, title and dot state. game, platform and openUrl stay
     * null, and sort and createTime stay 0.
     */
    public PelriTecActivities(int id, String iconUrl, String title, boolean showDot) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        def = true;
        this.showDot = showDot;
    }
}
