/*
 * Checks the help button on the start screen and the help page's back behaviour. Offline, help
 * shows a dialog with the offline text and starts nothing. Once the model is set online, it starts
 * HelpActivity, which loads the help contents URL with the back button visible. A HelpActivity
 * built on its own dims its back button while its WebView has no history. Back steps through
 * WebView history before it leaves the page.
 */
package com.sydaro.droneflight.views.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Help on the start screen: the offline dialog, or HelpActivity on the help pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    @Test
    public void helpOfflineShowsTheOfflineDialog_onlineOpensTheHelpPages() throws Exception {
        MainActivity start = app.launch();
        View help = start.findViewById(R.id.btn_help);

        help.performClick();
        assertEquals(start.getString(R.string.help_offline), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No activity may be started while offline.
        assertNull(shadowOf(start).getNextStartedActivity());

        // The online flag is set on the shared model, which the same button reads on its next
        // click.
        MainActivity.getModel(start).setOnline(true);
        help.performClick();
        Intent started = shadowOf(start).getNextStartedActivity();
        // The help page is built from the intent the start screen started, so it gets the same
        // extras.
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        assertEquals(start.getString(R.string.help_contents), shadowOf((WebView) page.findViewById(R.id.feedback_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.back_button).getVisibility());
    }

    @Test
    public void backWalksBackThroughThePagesBeforeItLeaves() throws Exception {
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView view = page.findViewById(R.id.feedback_view);
        View back = page.findViewById(R.id.back_button);
        // Without any history the back button sits at alpha 0.3.
        assertEquals("dimmed without history", 0.3f, back.getAlpha(), 0.01f);

        // the engine's part: it has shown the start page, then a linked page
        shadowOf(view).pushEntryToHistory(page.getString(R.string.help_contents));
        shadowOf(view).pushEntryToHistory("file:///android_asset/help.html#515");
        // The alpha is checked after the client's page-finished callback; the two history entries
        // give it something to go back to, so it turns fully opaque.
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/help.html#515");
        assertEquals(1f, back.getAlpha(), 0.01f);

        // With history, the first back press calls goBack once and keeps the page open; the second
        // press finishes it.
        page.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
