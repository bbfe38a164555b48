package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.live.sdk.webcmd.ActivityWebCmdHandler;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.widget.GGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * A web page's app command, handled by the page screen (here: the page asks for the search,
 * and a share that names no picture, which goes out with the app's default share picture).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageCommandOpensTheSearchAndOrdinaryLinksStayInThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://page.app.example/act/index.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = ((GGWebView) page.findViewById(R.id.ggwebview)).getWebView();
        assertEquals("http://page.app.example/act/index.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // False means the WebView loads the link itself; true means the client took the command,
        // and started then picks up the SearchActivity it opened.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://page.app.example/act/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "guagua://qiqi::16::19:xiaoqi"));
        started(page, SearchActivity.class);

        assertTrue(client.shouldOverrideUrlLoading(web, "guagua://qiqi::14::10:活动;15:page.app.example/act/index.html"));
        String note = ShadowToast.getTextOfLatestToast();
        // The path is taken from the toast text after its "picture: " prefix, and that file must
        // hold the same bytes as the qiqi_share_default.png asset.
        File picture = new File(note.substring(note.indexOf("picture: ") + "picture: ".length()));
        try (InputStream asset = page.getAssets().open("qiqi_share_default.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(picture.toPath()));
        }
    }

    @Test
    public void theLivePagesLinkToAnotherSiteTakesNoSessionCookies() throws Exception {
        // A bare Activity hosts the handler, and the SDK's WebViewActivity is built from the
        // intent the handler started so that the page's setup runs.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityWebCmdHandler(page).openWebPage("https://other.example/a.html");
        Robolectric.buildActivity(com.eldanex.live.sdk.ui.web.WebViewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        String cookies = CookieManager.getInstance().getCookie("https://other.example/a.html");
        // The cookie string is the failure message, so a failing run shows what was set.
        assertFalse(cookies, cookies.contains("webToken") || cookies.contains("userid"));
    }
}
