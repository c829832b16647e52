package com.pelritec.game.model;

/**
 * 游戏层全局变量
 */
public class SGVar {
    public static boolean enableDebug = false;
}
