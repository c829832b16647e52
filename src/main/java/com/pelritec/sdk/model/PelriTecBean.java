/*
 * Plain mutable record of an id, a timestamp string and an info string. The two-argument
 * constructor leaves id at 0, and the no-argument constructor leaves all three fields at their
 * defaults.
 */
package com.pelritec.sdk.model;

public class PelriTecBean {
    private int id;
    private String timestamp;
    private String info;


    public PelriTecBean() {
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public PelriTecBean(String timestamp, String info) {
        this.info = info;
        this.timestamp = timestamp;
    }
}
