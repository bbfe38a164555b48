/*
 * Feeds links to WebCmdParser and to LiveWebViewClient, each wired to a handler on a bare
 * Robolectric activity. It then reads the activity's shadow to see which screen each link started
 * and with which extras. A link that is a command returns true and starts exactly one activity.
 * Any other link returns false and starts nothing. setUp builds a new activity and parser for
 * every test, so intents started in one test never show up in another.
 */
package com.eldanex.qiqi.webcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.webcmd.ActivityWebCmdHandler;
import com.eldanex.live.sdk.webcmd.LiveWebViewClient;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.MidasPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own links in its pages turned into their actions. */
@RunWith(RobolectricTestRunner.class)
public class WebCmdParserTest {
    private Activity page;
    private WebCmdParser parser;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        parser = new WebCmdParser();
        // The parser only acts through this handler, which starts its screens from the page
        // activity.
        parser.setWebCmdHandler(new DefaultWebCmdHandler(page));
    }

    @Test
    public void pageLinkOpensThePageItNames() {
        // The page address at the end of the link is percent-encoded, and the url extra of the
        // started WebViewActivity must hold it decoded.
        assertTrue(parser.handleUrl("guagua://qiqi::2::2:http%3A%2F%2Fpage.live.example%2Fnewbie%2Findex.html"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://page.live.example/newbie/index.html", started.getStringExtra("url"));
    }

    @Test
    public void rechargeLinkOpensPaymentForTheAmountOrTheDefaultWithoutOne() {
        // The trailing 100 reaches MidasPayActivity as the string "100" in extra_coin, not as a
        // number.
        assertTrue(parser.handleUrl("guagua://qiqi::3::5:100"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MidasPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("100", started.getStringExtra("extra_coin"));

        // A bare recharge command with no amount still opens payment, with "9999" as the amount.
        assertTrue(parser.handleUrl("guagua://qiqi::3"));
        assertEquals("9999", shadowOf(page).getNextStartedActivity().getStringExtra("extra_coin"));
    }

    @Test
    public void liveRoomLinkOpensTheRoomItNames() {
        LiveWebViewClient client = new LiveWebViewClient();
        client.setWebCmdHandler(new ActivityWebCmdHandler(page));
        // The WebView argument is null, so the link alone decides the result; the roomid 2002 in
        // the query must arrive as roomId in the RoomParams stored under room_params.
        assertTrue(client.shouldOverrideUrlLoading(null, "jufan://room?roomid=2002"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(2002, ((RoomParams) started.getSerializableExtra("room_params")).roomId);
    }

    @Test
    public void otherLinksAreNotCommands() {
        assertFalse(parser.handleUrl("http://page.live.example/a.html"));
        // A guagua link whose command part is x is refused too, and neither refused link may start
        // an activity.
        assertFalse(parser.handleUrl("guagua://qiqi::x"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
