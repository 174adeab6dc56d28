package com.transsion.gamead.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.transsion.gamead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/** H5Activity loads its "key.url" page, shows the page title, shares "title\nurl" and goes on back. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    @Test
    public void loadsPageSharesAndGoesBack() throws Exception {
        byte[] page = "<html><head><title>Event</title></head><body>hi</body></html>".getBytes(StandardCharsets.UTF_8);
        // The handler sends a 200 with the page's exact byte length, writes the bytes and closes
        // the exchange, so the declared length matches the body.
        StandInServer server = StandInServer.start().handle("/event", ex -> {
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        String url = server.url("/event");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("key.url", url);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView wv = activity.findViewById(R.id.wv);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertEquals("Loading", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "Event"); // the page's <title>, as the engine reports it
        assertEquals("Event", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.ic_share).performClick();
        // Share goes out as a chooser wrapping a send Intent whose text is the current title, a
        // newline, then the url.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Event\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.ic_back).performClick();
        // Back is expected to call finish, which makes isFinishing true at once.
        assertTrue(activity.isFinishing());
        server.stop();
    }
}
