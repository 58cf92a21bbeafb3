/*
 * Help screen that loads the help_contents page, jumps to an anchor if one was set beforehand, and
 * shows a back button.
 */
package com.sydaro.droneflight.views.help;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.util.AbstractHtmlActivity;

public class HelpActivity extends AbstractHtmlActivity {

    /**
     * Set by callers before this screen loads its URL. getUrl uses it once and then clears it.
     */
    public static String pendingAnchor;

    @Override
    public String getUrl() {

        String anchor = "";

        if (pendingAnchor != null) {

            anchor = "#" + pendingAnchor;
            // Clearing it means later loads open at the top. For example, a value of "gps" yields
            // the page URL plus "#gps" only once.
            pendingAnchor = null;
        }

        return getResources().getString(R.string.help_contents) + anchor;
    }

    @Override
    public boolean shouldShowBackButton() {

        return true;
    }
}
