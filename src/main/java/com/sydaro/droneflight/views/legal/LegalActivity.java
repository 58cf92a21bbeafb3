/*
 * Screen that shows the bundled legal.html asset page without a back button.
 */
package com.sydaro.droneflight.views.legal;

import com.sydaro.droneflight.util.AbstractHtmlActivity;

public class LegalActivity extends AbstractHtmlActivity {

    @Override
    public String getUrl() {

        return "file:///android_asset/legal.html";
    }

    @Override
    public boolean shouldShowBackButton() {

        return false;
    }
}
