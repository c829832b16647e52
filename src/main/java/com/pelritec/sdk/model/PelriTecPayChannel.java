/*
 * Parses payment channels from a JSON array and carries them between components as a Parcelable,
 * so a channel can travel in a Bundle under "channel". The field values live in PelriTecGamePays;
 * this class only reads and writes them through its setters and getters.
 */
package com.pelritec.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk/game_pays 返回的一条支付通道（即 PelriTecGamePays），可作为 "channel" 传给支付实现。
 */
public class PelriTecPayChannel extends PelriTecGamePays implements Parcelable {

    public PelriTecPayChannel() {
    }

    public static List<PelriTecPayChannel> format(JSONArray array) {
        List<PelriTecPayChannel> channels = new ArrayList<>();
        if (array == null)
            return channels;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                PelriTecPayChannel channel = new PelriTecPayChannel();
                channel.setAccount(object.optString("account"));
                channel.setAccount_name(object.optString("account_name"));
                channel.setConfig_type(object.optInt("config_type"));
                // Only pay_channel is required: getString throws when it is missing and the entry
                // is skipped, while the other fields default to "" or 0.
                channel.setPay_channel(object.getString("pay_channel"));
                channel.setPay_child_channel(object.optString("pay_child_channel"));
                channels.add(channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channels;
    }

    /**
     * Camel-case alias of getPay_channel; the channel adapter uses it as a display fallback.
     */
    public String getPayChannel() {
        return getPay_channel();
    }

    public String getPayChildChannel() {
        return getPay_child_channel();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other scrambles the values.
     */
    protected PelriTecPayChannel(Parcel in) {
        setAccount(in.readString());
        setAccount_name(in.readString());
        setConfig_type(in.readInt());
        setPay_channel(in.readString());
        setPay_child_channel(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAccount());
        dest.writeString(getAccount_name());
        dest.writeInt(getConfig_type());
        dest.writeString(getPay_channel());
        dest.writeString(getPay_child_channel());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this static CREATOR to rebuild the object, for example in
     * Bundle.getParcelable.
     */
    public static final Creator<PelriTecPayChannel> CREATOR = new Creator<PelriTecPayChannel>() {
        @Override
        public PelriTecPayChannel createFromParcel(Parcel in) {
            return new PelriTecPayChannel(in);
        }

        @Override
        public PelriTecPayChannel[] newArray(int size) {
            return new PelriTecPayChannel[size];
        }
    };
}
