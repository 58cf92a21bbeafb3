/*
 * Checks that LegalActivity loads the bundled legal.html asset into its WebView, that the asset
 * holds the legal notes text, that the back button is hidden, and that close finishes the page.
 */
package com.sydaro.droneflight.views.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.sydaro.droneflight.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest {

    @Test
    public void showsTheBundledLegalPage_andCloseLeaves() throws Exception {
        LegalActivity page = Robolectric.buildActivity(LegalActivity.class).setup().get();

        // The URL must point to the bundled asset, not to an online page.
        assertEquals("file:///android_asset/legal.html",
                shadowOf((WebView) page.findViewById(R.id.feedback_view)).getLastLoadedUrl());
        // Opens the asset itself to prove it is bundled and holds the heading, read as UTF-8.
        try (InputStream in = page.getAssets().open("legal.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Legal notes"));
        }
        // The legal page has no history to walk, so back stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.back_button).getVisibility());
        page.findViewById(R.id.close_button).performClick();
        assertTrue(page.isFinishing());
    }
}
