/*
 * Gives com.gartevia code the pelritec md5 helper under its own name.
 */
package com.gartevia.core.common.utils

import com.pelritec.sdk.utils.PelriTecUtils

/** md5 is PelriTecUtils.md5. */
object CFEncryptionUtil {
    fun md5(text: String): String = PelriTecUtils.md5(text)
}
