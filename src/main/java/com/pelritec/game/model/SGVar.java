/*
 * Global mutable state of the game layer, read statically by builders such as SGLogDataBuild and
 * by the report module. The string fields start as SGConst.S_EMPTY rather than null, and
 * sgGameConfig and sgUser start as fresh objects, so reads before setup see empty values.
 */
package com.pelritec.game.model;

/**
 * 游戏层全局变量
 */
public class SGVar {
    /**
     * Off unless set at runtime.
     */
    public static boolean enableDebug = false;

    /** 游戏包对接参数，initWithConfig 时设置 */
    public static SGGameConfig sgGameConfig = new SGGameConfig();
    /** 当前用户及角色 */
    public static SGUser sgUser = new SGUser();

    // 以下由 SDK 配置文件（SGConst.SDK_INFO_FILE_NAME）读入
    public static String appid = SGConst.S_EMPTY;
    public static String secretId = SGConst.S_EMPTY;
    public static String secretKey = SGConst.S_EMPTY;
    public static String platform = SGConst.S_EMPTY;
    public static String ad_channel_id = SGConst.S_EMPTY;
    public static String ad_channel_child_id = SGConst.S_EMPTY;
    public static String game_version = SGConst.S_EMPTY;
}
