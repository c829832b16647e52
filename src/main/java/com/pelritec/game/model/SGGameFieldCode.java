/*
 * Defines one shared snake_case spelling for each role, server, VIP, gate and event field key, so
 * the code that writes those fields and the code that reads them agree.
 */
package com.pelritec.game.model;

public class SGGameFieldCode {
	public static final String SG_EVENT_TYPE = "event_type";
    public static final String SG_LEVEL = "level";
    public static final String SG_VIP_LEVEL = "vip_level";
    public static final String SG_OLD_VIP_LEVEL = "old_vip_level";
    public static final String SG_ROLE_NAME = "role_name";
    public static final String SG_ROLE_ID = "role_id";
    public static final String SG_SERVER_ID = "server_id";
    public static final String SG_SERVER_NAME = "server_name";
    public static final String SG_EVENT_PARAMS = "event_params";
    public static final String SG_GATE_ID = "gate_id";
    public static final String SG_GATE_NAME = "gate_name";
    public static final String SG_EVENT_NAME = "event_name";


}
