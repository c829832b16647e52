/*
 * Holds the game's purchase details and passes them between components as a Parcelable. All nine
 * fields are written and read in one fixed order. Apart from the Parcel constructor, the object is
 * filled only through its setters.
 */
package com.pelritec.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏传入的支付信息，金额单位为分；以 "info" 传给支付页面。
 */
public class PelriTecPayInfo implements Parcelable {
    /**
     * An int in cents caps one amount at 2147483647 cents, about 21.47 million in major units.
     */
    private int amount;
    private int quantity;
    private String currency;
    private String goods_id;
    private String goods_name;
    private String orderId;
    private String pay_ext;
    private String third_order_id;
    private String deliver_url;

    public PelriTecPayInfo() {
    }

    /**
     * Must read the fields in the same order and with the same types as writeToParcel: two ints
     * first, then seven strings.
     */
    protected PelriTecPayInfo(Parcel in) {
        amount = in.readInt();
        quantity = in.readInt();
        currency = in.readString();
        goods_id = in.readString();
        goods_name = in.readString();
        orderId = in.readString();
        pay_ext = in.readString();
        third_order_id = in.readString();
        deliver_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeInt(quantity);
        // Null strings are allowed here; writeString records them and readString returns null
        // again.
        dest.writeString(currency);
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(orderId);
        dest.writeString(pay_ext);
        dest.writeString(third_order_id);
        dest.writeString(deliver_url);
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    /**
     * Lets Android rebuild the object, for example when a receiver reads it back from a Bundle
     * under "info".
     */
    public static final Creator<PelriTecPayInfo> CREATOR = new Creator<PelriTecPayInfo>() {
        @Override
        public PelriTecPayInfo createFromParcel(Parcel in) {
            return new PelriTecPayInfo(in);
        }

        @Override
        public PelriTecPayInfo[] newArray(int size) {
            return new PelriTecPayInfo[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        // No range check is made: zero or negative amounts are stored as given.
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPay_ext() {
        return pay_ext;
    }

    public void setPay_ext(String pay_ext) {
        this.pay_ext = pay_ext;
    }

    public String getThird_order_id() {
        return third_order_id;
    }

    public void setThird_order_id(String third_order_id) {
        this.third_order_id = third_order_id;
    }

    public String getDeliver_url() {
        return deliver_url;
    }

    public void setDeliver_url(String deliver_url) {
        this.deliver_url = deliver_url;
    }
}
