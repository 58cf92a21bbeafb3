/*
 * Goes from the start screen's feedback button into FeedbackActivity and checks how the page's
 * WebViewClient handles links. link() reads the same HTML asset the activity loads and pulls out
 * the first href with a given prefix, so the test follows whatever address the page really holds.
 * shouldOverrideUrlLoading returning true means the activity dealt with the link by starting an
 * intent; false leaves the link to the WebView.
 */
package com.sydaro.droneflight.views.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback on the start screen → FeedbackActivity with the feedback page, whose links leave the
 * page for the mail app or the store.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    private static String link(FeedbackActivity page, String prefix) throws Exception {
        // The asset's file name comes from the string resource R.string.feedback, so this is the
        // asset the activity is meant to show.
        try (InputStream in = page.getAssets().open(page.getString(R.string.feedback))) {
            // Pattern.quote stops dots and slashes in the prefix from acting as regex syntax; the
            // capture group ends at the closing quote of the href.
            Matcher href = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue("the page has a link to " + prefix, href.find());
            return href.group(1);
        }
    }

    @Test
    public void feedbackPagesMailLinkWritesToTheFeedbackAddress_andItsStoreLinkOpensTheStore() throws Exception {
        MainActivity start = app.launch();
        start.findViewById(R.id.btn_feedback).performClick();
        // The activity is built from the intent MainActivity fired, so it gets the same extras it
        // would in the app; setup() takes it through create, start and resume.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        WebView view = page.findViewById(R.id.feedback_view);
        assertEquals("file:///android_asset/feedback.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();

        // A mail link is taken away from the WebView and becomes a send intent with one recipient
        // and a fixed subject.
        assertTrue(client.shouldOverrideUrlLoading(view, link(page, "mailto:")));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("WHAALE FPV feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The store's web link is rewritten to a market URI for the app's package.
        assertTrue(client.shouldOverrideUrlLoading(view, link(page, "https://play.google.com/store")));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sydaro.droneflight", store.getDataString());

        // A local asset link gives false, so the WebView loads it itself.
        assertFalse("other links load in the page", client.shouldOverrideUrlLoading(view, "file:///android_asset/help.html"));
    }
}
