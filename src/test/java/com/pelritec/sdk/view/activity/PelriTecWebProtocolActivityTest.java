/*
 * Opens the agreement page directly with a URL and a title. The page shows the title and loads the
 * URL. With an empty URL it shows an inline "加载出错" error page instead, and its agree button closes
 * it. Views are looked up by resource name through PelriTecResourceUtil.
 */
package com.pelritec.sdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PelriTecWebProtocolActivityTest {

    /**
     * The page reads its document from "openUrl" and its heading from "webTitle".
     */
    private PelriTecWebProtocolActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelriTecWebProtocolActivity.class)
                .putExtra("openUrl", url).putExtra("webTitle", "用户协议");
        return Robolectric.buildActivity(PelriTecWebProtocolActivity.class, intent).setup().get();
    }

    /**
     * The web view is found by the name "webViewItem", not by a generated id.
     */
    private WebView web(PelriTecWebProtocolActivity a) {
        return a.findViewById(PelriTecResourceUtil.getId(a, "webViewItem"));
    }

    @Test
    public void showsTheDocumentUnderItsTitle() {
        PelriTecWebProtocolActivity a = open("https://docs.example/protocol.html");
        assertEquals("用户协议", ((TextView) a.findViewById(PelriTecResourceUtil.getId(a, "webViewTitle"))).getText().toString());
        assertEquals("https://docs.example/protocol.html", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUrlShowsTheInlineErrorPageAndAgreeCloses() {
        PelriTecWebProtocolActivity a = open("");
        // For an empty URL nothing is loaded from the network; the page passes its own HTML
        // through loadData, and that HTML contains "加载出错".
        assertTrue(shadowOf(web(a)).getLastLoadData().data.contains("加载出错"));
        // The agree button finishes the page.
        a.findViewById(PelriTecResourceUtil.getId(a, "cx_agreement_agree")).performClick();
        assertTrue(a.isFinishing());
    }
}
