package com.pelritec.game.extend;

/**
 * 空的标记接口。
 */
public interface ExtraCallback {
}
