/*
 * Shows a feedback page from the app's assets, with the file name taken from a string resource,
 * and the back button shown.
 */
package com.sydaro.droneflight.views.feedback;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.util.AbstractHtmlActivity;

public class FeedbackActivity extends AbstractHtmlActivity {

    @Override
    public String getUrl() {

        return "file:///android_asset/" + getResources().getString(R.string.feedback);
    }

    @Override
    public boolean shouldShowBackButton() {

        return true;
    }
}
