/*
 * Mutable holder for one payment configuration: account, account name, config type, pay channel
 * and child channel. The accessors use underscored names over camel-case fields. configType is 0
 * and the strings are null until they are set.
 */
package com.pelritec.sdk.model;

public class PelriTecGamePays {
    private String account;
    private String accountName;
    private int configType;
    private String payChannel;
    private String payChildChannel;

    public String getAccount() {
        return account;
    }

    public String getAccount_name() {
        return accountName;
    }

    public int getConfig_type() {
        return configType;
    }

    public String getPay_channel() {
        return payChannel;
    }

    public String getPay_child_channel() {
        return payChildChannel;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_name(String accountName) {
        this.accountName = accountName;
    }

    public void setConfig_type(int configType) {
        this.configType = configType;
    }

    public void setPay_channel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPay_child_channel(String payChildChannel) {
        this.payChildChannel = payChildChannel;
    }

}
