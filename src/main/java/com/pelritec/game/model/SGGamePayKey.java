/*
 * Collects payment field keys as byte arrays, grouped into channel, player and order, server and
 * role, goods, extension, device and other fields. Some entries reuse arrays from PelriTecConstant
 * and the rest are literal byte tables. Every literal value is below 128, so any ASCII-compatible
 * charset turns them into the same text. Final fixes only the reference, so any code holding an
 * array can still overwrite its elements.
 */
package com.pelritec.game.model;

import com.pelritec.sdk.PelriTecConstant;

public final class SGGamePayKey {
	
	/**
	 * Assigning the reference shares the same array object with PelriTecConstant, so a change
	 * through either name affects both.
	 */
	public static final byte[] SG_PAY_GAME = PelriTecConstant.PAY_GAME;//游戏代码
    /**
     * Like SG_PAY_GAME, this points at the PelriTecConstant array itself rather than a copy.
     */
    public static final byte[] SG_PAY_PLATFORM = PelriTecConstant.PAY_PLATFORM;//平台

	// 渠道相关
    public static final byte[] SG_PAY_AD_CHANNEL_ID = {97, 100, 95, 99, 104, 97, 110, 110, 101, 108, 95, 105, 100};// ad_channel_id
    public static final byte[] SG_PAY_AD_CHANNEL_CHILD_ID = {97, 100, 95, 99, 104, 97, 110, 110, 101, 108, 95, 
    															99, 104, 105, 108, 100, 95, 105, 100};// ad_channel_child_id
    public static final byte[] SG_PAY_DEVICE_TYPE = {100, 101, 118, 105, 99, 101, 95, 116, 121, 112, 101};// device_type
    public static final byte[] SG_PAY_DEVICE_MODEL = {100, 101, 118, 105, 99, 101, 95, 109, 111, 100, 101, 108};// device_model

	// 玩家与支付订单相关信息
    public static final byte[] SG_PAY_THIRD_ORDER_ID = PelriTecConstant.PAY_THIRD_ORDER_ID;//第三方订单ID
    /**
     * byte[] uses identity equals, so compare these keys with Arrays.equals or after converting
     * them to String, never with == or equals on the arrays.
     */
    public static final byte[] SG_PAY_UID = {117, 105, 100};//用户ID
    public static final byte[] SG_PAY_OPEN_ID = PelriTecConstant.PAY_OPEN_ID;//渠道openId或UID

	// 服务器与角色相关信息
    public static final byte[] SG_PAY_SERVER_ID = {115, 101, 114, 118, 101, 114, 95, 105, 100};//游戏服务器ID
    public static final byte[] SG_PAY_SERVER_NAME = {115, 101, 114, 118, 101, 114, 95, 110, 97, 109, 101};//服务器名称
    public static final byte[] SG_PAY_ROLE_ID = {114, 111, 108, 101, 95, 105, 100};//玩家角色ID
    public static final byte[] SG_PAY_ROLE_NAME = {114, 111, 108, 101, 95, 110, 97, 109, 101};//角色名称
    public static final byte[] SG_PAY_LEVEL = {108, 101, 118, 101, 108};//游戏内角色等级

	// 购买信息
    public static final byte[] SG_PAY_GOODS_ID = PelriTecConstant.PAY_GOODS_ID;//商品ID
    public static final byte[] SG_PAY_GOODS_NAME = PelriTecConstant.PAY_GOODS_NAME;//商品名称
    public static final byte[] SG_PAY_QUANTITY = PelriTecConstant.PAY_QUANTITY;//购买数量
    public static final byte[] SG_PAY_AMOUNT = PelriTecConstant.PAY_AMOUNT;//购买金额
    public static final byte[] SG_PAY_CURRENCY = PelriTecConstant.PAY_CURRENCY;//货币
	// 扩展字段
    public static final byte[] SG_PAY_PARAMS_EXT = {112, 97, 114, 97, 109, 115, 95, 101, 120, 116};//params_ext
    public static final byte[] SG_PAY_PAY_EXT = PelriTecConstant.PAY_PAY_EXT;//默认扩展字段

	// 设备信息
    public static final byte[] SG_PAY_DEVICE_ID = PelriTecConstant.PAY_DEVICE_ID;//设备ID
    /**
     * This device group mixes an aliased array (SG_PAY_DEVICE_ID) with literal ones, so only the
     * aliased entry is shared with PelriTecConstant.
     */
    public static final byte[] SG_PAY_PACKAGE_NAME = {112, 97, 99, 107, 97, 103, 101, 95, 110, 97, 109, 101};//package_name
    public static final byte[] SG_PAY_OS_VERSION = {111, 115, 95, 118, 101, 114, 115, 105, 111, 110};//os_version
    public static final byte[] SG_PAY_GAME_VERSION = {103, 97, 109, 101, 95, 118, 101, 114, 115, 105, 111, 110};//game_version
    public static final byte[] SG_PAY_SDK_VERSION = {115, 100, 107, 95, 118, 101, 114, 115, 105, 111, 110};//sdk_version
    public static final byte[] SG_PAY_MAC = {109, 97, 99};//mac
    public static final byte[] SG_PAY_IMEI = {105, 109, 101, 105};//imei
    public static final byte[] SG_PAY_IMEI_2 = {105, 109, 101, 105, 95, 50};//imei_2
    public static final byte[] SG_PAY_OAID = {111, 97, 105, 100};//oaid
    public static final byte[] SG_PAY_ANDROID_ID = {97, 110, 100, 114, 111, 105, 100, 95, 105, 100};//android_id

	//其他信息
    public static final byte[] SG_PAY_SAND_BOX = {115, 97, 110, 100, 95, 98, 111, 120};//sand_box
    /**
     * Because these keys are arrays, they cannot serve as switch labels or annotation values the
     * way String constants can.
     */
    public static final byte[] SG_PAY_SESSION_KEY = {115, 101, 115, 115, 105, 111, 110, 95, 107, 101, 121};//session_key
}
