/*
 * Turns resource names into ids at runtime through PelriTecResourceUtil, so pages can refer to
 * layouts, views and strings by name alone.
 */
package com.gartevia.core.common.utils

import android.content.Context
import com.pelritec.sdk.utils.PelriTecResourceUtil

/**
 * Resources by name; the lookups are PelriTecResourceUtil's. getString gives the string's value.
 */
object CFResourceUtil {
    fun getLayoutId(context: Context, name: String): Int = PelriTecResourceUtil.getLayout(context, name)

    fun getId(context: Context, name: String): Int = PelriTecResourceUtil.getId(context, name)

    fun getDrawableId(context: Context, name: String): Int = PelriTecResourceUtil.getDrawable(context, name)

    fun getStringId(context: Context, name: String): Int = PelriTecResourceUtil.getString(context, name)

    fun getColorId(context: Context, name: String): Int = PelriTecResourceUtil.getColor(context, name)

    /**
     * Two steps: the name becomes a string id, then the context resolves that id to its text.
     */
    fun getString(context: Context, name: String): String = context.getString(getStringId(context, name))
}
