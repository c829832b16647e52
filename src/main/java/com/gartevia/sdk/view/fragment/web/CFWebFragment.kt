/*
 * Shows a web page in a WebView built in code, with no layout file.
 */
package com.gartevia.sdk.view.fragment.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** The page at the URL in argument "keyParamsId" (cfWebFragment). */
class CFWebFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // it to another app.
            webViewClient = WebViewClient()
            // With no argument or no URL, the view stays blank.
            arguments?.getString("keyParamsId")?.let { loadUrl(it) }
        }
}
