/*
 * Plain holder for a game role's server, role and gate values and its levels, filled through
 * setters and read back through getters. It does no validation or conversion.
 */
package com.pelritec.sdk.model;

/**
 * 游戏角色信息
 */
public class PelriTecRoleParam {
    /**
     * The string fields start as null, not "", unlike the user and switch-client models, which
     * default their strings to "". Callers reading an unset field must handle null.
     */
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String gate_id;
    private String gate_name;
    /**
     * Each int level reads 0 until it is set.
     */
    private int level;
    /**
     * Stored beside vip_level so that the previous and current VIP levels can both be passed.
     * Nothing in this class compares them or keeps them in step.
     */
    private int old_vip_level;
    private int vip_level;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getGate_id() {
        return gate_id;
    }

    public void setGate_id(String gate_id) {
        this.gate_id = gate_id;
    }

    public String getGate_name() {
        return gate_name;
    }

    public void setGate_name(String gate_name) {
        this.gate_name = gate_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOld_vip_level() {
        return old_vip_level;
    }

    public void setOld_vip_level(int old_vip_level) {
        this.old_vip_level = old_vip_level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
