/*
 * Wraps Kotlin's isNullOrBlank: true for null, empty or whitespace-only text.
 */
package com.gartevia.core.common.utils

object CFTextUtil {
    fun isNullOrBlank(text: String?): Boolean = text.isNullOrBlank()
}
