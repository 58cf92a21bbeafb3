/*
 * Base activity that shows one page in a full-screen WebView with a close button and a back
 * button. Subclasses supply the URL and say whether the back button is shown. onCreate sets up the
 * WebView client, loads the URL, fades the view in and then wires the back button. Link taps are
 * intercepted: store links open the store app, mailto links open a send intent, and any other link
 * loads in the WebView. The back button's alpha shows whether there is WebView history, and it is
 * updated on page finish, on link tap and on back press.
 */
package com.sydaro.droneflight.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;

public abstract class AbstractHtmlActivity extends Activity {

    private WebView webView;
    private ImageView backButton;
    /**
     * Static, so the cache is cleared only in the first onCreate of any subclass within the
     * process; later pages reuse the cache.
     */
    private static boolean cacheCleared = false;

    public abstract String getUrl();

    /**
     * False leaves the button at its layout visibility, but it is still wired and dimmed.
     */
    public abstract boolean shouldShowBackButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_html);
        MainActivity.showFullScreenWithoutSoftkeys(this);

        ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        webView = (WebView) findViewById(R.id.feedback_view);
        if (!cacheCleared) {
            // Passing true also deletes disk-cached files, not only in-memory ones.
            webView.clearCache(true);
            cacheCleared = true;
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(AbstractHtmlActivity.this, description, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                updateBackButtonAlpha(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the app handled the URL and it must not load
                // it; only store and mailto links are handled.
                boolean result = true;
                // Sets the button to full alpha as soon as a navigation begins, because canGoBack
                // may not reflect it yet; onPageFinished recomputes it afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBackButtonAlpha(true);
                    }
                });
                if (url.contains("//play.google.com/store")) {
                    openInPlayStore(AbstractHtmlActivity.this, url);
                }
                else if (url.startsWith("mailto:")) {
                    // Everything after the seven characters of "mailto:" becomes the recipient;
                    // any query part stays attached to it.
                    url = url.substring("mailto:".length());
                    sendFeedbackMail(url);
                }
                else {
                    result = false;
                }
                return result;
            }
        });
        // Enabled before loadUrl so the first page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getUrl());
        // Consuming long presses and disabling long-click and haptics keeps the system from
        // offering text selection or a context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        webView.setAlpha(1.0f);
        // Fades from transparent to opaque over 1000 ms, starting 250 ms after onCreate.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000);
        anim.setStartOffset(250);
        webView.startAnimation(anim);

        // Runs after webView is assigned, because the back-button handlers read its history.
        setupBackButton();
    }

    private void sendFeedbackMail(String url) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { url });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "WHAALE FPV feedback");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.feedbackMail));
        startActivity(emailIntent);
    }

    private void setupBackButton() {

        backButton = (ImageView) findViewById(R.id.back_button);
        // Only ever made visible here, never hidden.
        if (shouldShowBackButton()) {
            backButton.setVisibility(View.VISIBLE);
        }
        // Starts dimmed, since a freshly loaded WebView has no history.
        updateBackButtonAlpha(false);
        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing without history; the alpha is left for onPageFinished once the
                // previous page loads.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Hardware back walks WebView history first and only closes the activity when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
            updateBackButtonAlpha(false);
        }
        else {
            super.onBackPressed();
        }
    }

    private void openInPlayStore(Activity activity, String url) {

        // Reduces the URL to the package id, e.g. ".../details?id=a.b.c&hl=en" becomes
        // "a.b.c&hl=en" and then "a.b.c"; without "id=" the whole URL is kept.
        int indexOf = url.indexOf("id=");
        if (indexOf > -1) {
            url = url.substring(indexOf + 3);
        }
        indexOf = url.indexOf("&");
        if (indexOf > -1) {
            url = url.substring(0, indexOf);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // Used when no app handles the market scheme, so the store page opens in a browser
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + url));
            activity.startActivity(intent);
        }
    }

    private void updateBackButtonAlpha(boolean onPageStarted) {

        // 0.3 only after a load with no history; e.g. the first page finished gives canGoBack
        // false and the flag false, so the button dims.
        if (!webView.canGoBack() && !onPageStarted) {
            backButton.setAlpha(0.3f);
        }
        else {
            backButton.setAlpha(1.f);
        }
    }
}
