package com.pelritec.sdk.utils;

import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 游戏层使用的 Toast，与 PelriTecToast 相同。
 */
public class SGToast extends PelriTecToast {
}
