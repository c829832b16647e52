package com.gartevia.sdk.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * Shows a payment QR code (imgSrc: an image URL or a data: URL) until the player taps the word
 * under it or dismisses the dialog.
 */
class QrCodeDialog(context: Context, private val imgSrc: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val size = (240 * context.resources.displayMetrics.density).toInt()
        val image = ImageView(context)
        Glide.with(context).load(imgSrc).into(image)
        val done = TextView(context).apply {
            text = "我已支付"
            setOnClickListener { dismiss() }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image, LinearLayout.LayoutParams(size, size))
            addView(done)
        })
    }
}
