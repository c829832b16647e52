package com.pelritec.sdk.utils;

import com.pelritec.game.utils.SGResourceUtil;

/**
 * 按名称取资源 ID(getLayout/getId/getString...)，与 SGResourceUtil 为同一实现。
 */
public class PelriTecResourceUtil extends SGResourceUtil {
}
