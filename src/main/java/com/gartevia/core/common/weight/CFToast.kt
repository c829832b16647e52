package com.gartevia.core.common.weight

import android.content.Context
import android.widget.Toast
import com.pelritec.sdk.weight.PelriTecToast

/** A short toast; the same one as PelriTecToast (every caller asks for LENGTH_SHORT). */
object CFToast {
    @JvmOverloads
    fun show(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) =
        PelriTecToast.showMessage(context, msg)
}
