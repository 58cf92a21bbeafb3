/*
 * Shows a near-full-screen WebView dialog that takes the user through login and, when
 * Utils.isInChina() is false, a browser verification step, feeding the results into
 * LoginVerifyController. onCreate builds the WebView, sizes the window and picks the first page
 * from the controller's status. VerifyWebViewClient watches navigations. A URL on the login host
 * carries an encrypted info payload that is decrypted and recorded, and the fixed callback URL
 * raised by the injected script records verification. Dismissing the dialog destroys the WebView.
 */
package dji.internal.useraccount.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dji.internal.geofeature.flyforbid.Utils;
import dji.internal.useraccount.LoginVerifyController;
import dji.log.DJILog;
import dji.midware.R;
import dji.midware.util.SharedPreferenceUtils;
import dji.pilot.flyunlimit.callback.VerifyCallback;
import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoginVerifyDialog extends Dialog implements View.OnClickListener {
    /**
     * Preference key for the country code sent with verification requests; read here and in the
     * controller with "US" as the default.
     */
    public static final String SUPPORT_AIRMAP_COUNTRY_KEY = "key_support_airmap_country";
    private static final String TAG = "LoginVerifyDialog";
    public static final String VERIFY_PAGE_URL = "https://cdn.airmap.io/verification-sdk/1.0.3/examples/verify.html";
    public static final String AIRMAP_HOST = "https://cdn.airmap.io";
    public static final String VERIFY_CALLBACK_URL = "nfzapp://verifyCallBack#1";
    /**
     * Two %s slots, filled with the user id and then the SDK version; on success the injected
     * callback navigates to VERIFY_CALLBACK_URL, which shouldOverrideUrlLoading intercepts.
     */
    public static final String VERIFY_SCRIPT = "var personal_info = {user_id: '%s'}; function callback(verified){if(verified){var url = 'nfzapp://verifyCallBack#1'; window.location=url}};setup('YOUR_AIRMAP_API_KEY', '%s', personal_info, callback);";
    /**
     * LOGIN_HOST is appended as the callback_url value, and shouldOverrideUrlLoading recognizes
     * later URLs by LOGIN_HOST.
     */
    public static final String LOGIN_PAGE_URL = "https://account.example/mobile_sdk/index?callback_url=";
    public static final String LOGIN_HOST = "login.sdk.example";
    private WebView webView;

    public LoginVerifyDialog(Context context) {
        super(new WeakReference<Context>(context).get());
    }

    private void setupWindow() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 20 density-independent pixels rounded to whole pixels; at density 2.0 that is 40 px, so
        // a 1080x1920 screen gives a 1000x1840 window.
        int margin = (int) (getContext().getResources().getDisplayMetrics().density * 20 + 0.5f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width - margin * 2;
        lp.height = height - margin * 2;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Only NOT_LOGGED_IN and UNVERIFIED load a page; INITIALIZING or VERIFIED leaves the WebView
     * blank. When isInChina() is true an unverified user gets no verification page, and the dialog
     * closes at once.
     */
    private void applyStatus(LoginVerifyController.Status status) {
        switch (status) {
            case NOT_LOGGED_IN:
                loadLoginPage();
                break;
            case UNVERIFIED:
                if (Utils.isInChina()) {
                    dismissDialog();
                } else {
                    loadVerifyPage();
                }
                break;
        }
    }

    /**
     * The title is removed before setContentView because Android requires requestWindowFeature to
     * come first. JavaScript must be on for the injected setup script to run.
     */
    private void initWebView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
        setContentView(view);

        webView = (WebView) view.findViewById(R.id.webview);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        String appCachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Replaced by VerifyWebViewClient at the end of this method; only the last
        // setWebViewClient call takes effect.
        webView.setWebViewClient(new WebViewClient());
        webView.requestFocus(View.FOCUS_DOWN);

        // Every close path goes through dismiss, so each ends by destroying the WebView.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
            }
        });

        webView.setWebViewClient(new VerifyWebViewClient());
    }

    private void dismissDialog() {
        dismiss();
    }

    private final class VerifyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page on AIRMAP_HOST gets the setup script. Its user id is the one
            // from the last verification response, or the stored account name when that is empty.
            if (url.contains(LoginVerifyDialog.AIRMAP_HOST)) {
                String userId = LoginVerifyController.getInstance().getUserId();
                String js = String.format(VERIFY_SCRIPT, TextUtils.isEmpty(userId) ? LoginVerifyController.getInstance().getAccountInfo().account : userId, DJISDKManager.getInstance().getSDKVersion());
                // evaluateJavascript exists only from KITKAT on, so older versions run the script
                // as a javascript: URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    view.loadUrl("javascript:" + js);
                } else {
                    view.evaluateJavascript(js, null);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DJILog.d(TAG, "url:" + url);
            // Exact match, fragment included. It records verification with the token, account and
            // id that Utils returns, then closes the dialog.
            if (url.equals(VERIFY_CALLBACK_URL)) {
                LoginVerifyController.getInstance().recordVerified(Utils.getUserToken(), Utils.getUserAccount(), Utils.getUserId());
                dismissDialog();
            } else if (url.contains(LOGIN_HOST)) {
                // index > 0 also skips a URL that begins with "?info=". The payload starts six
                // characters later, just past "?info=", and everything up to the end of the URL
                // goes to decrypt.
                int index = url.indexOf("?info=");
                if (index > 0) {
                    DJILog.d(TAG, "LOGIN_CALLBACK_URL " + 1);
                    index += 6;
                    String tempUrl = url.substring(index);
                    String info = LoginVerifyController.getInstance().decrypt(tempUrl);
                    try {
                        // token, is_verified and user_id are required, because getString and
                        // getBoolean throw and land in the catch. phone and email are optional,
                        // and optString gives "" when they are absent.
                        JSONObject jsonObject = new JSONObject(info);
                        String token = jsonObject.getString("token");
                        boolean isVerified = jsonObject.getBoolean("is_verified");
                        final String userId = jsonObject.getString("user_id");
                        String phone = jsonObject.optString("phone");
                        String email = jsonObject.optString("email");

                        // The phone number is used when non-empty, else the email; the value is
                        // kept in a final array so the anonymous callback below can read it.
                        final String[] account = new String[1];
                        if (!TextUtils.isEmpty(phone)) {
                            account[0] = phone;
                        } else {
                            account[0] = email;
                        }
                        // When isInChina() is true, login alone is recorded, moving NOT_LOGGED_IN
                        // to UNVERIFIED, and the dialog closes.
                        if (Utils.isInChina()) {
                            LoginVerifyController.getInstance().recordLogin(token, account[0],userId);
                            dismissDialog();
                        } else {
                            // Otherwise an unverified login is recorded first, then the server is
                            // asked. If it needs verification or fails, the verification page
                            // opens in this same dialog.
                            if (!isVerified) {
                                LoginVerifyController.getInstance().recordLogin(token, account[0],userId);
                                LoginVerifyController.getInstance().requestVerification(
                                        SharedPreferenceUtils.getString(getContext(), LoginVerifyDialog.SUPPORT_AIRMAP_COUNTRY_KEY, "US"),
                                        "",
                                        new VerifyCallback() {
                                            @Override
                                            public void onSuccess() {
                                                LoginVerifyController.getInstance().recordVerified(token, account[0],userId);
                                                dismissDialog();
                                            }

                                            @Override
                                            public void onAgreed() {
                                                LoginVerifyController.getInstance().recordVerified(token, account[0],userId);
                                                dismissDialog();
                                            }

                                            @Override
                                            public void onNeedVerify() {
                                                loadVerifyPage();
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                loadVerifyPage();
                                            }
                                        }, getContext());
                                // Returning true keeps the WebView from loading the login URL
                                // while the request is pending.
                                return true;
                            }
                            // An already verified account is recorded straight from NOT_LOGGED_IN;
                            // VERIFY_SUCCESSFULLY accepts that state, so status reaches VERIFIED
                            // without passing UNVERIFIED.
                            LoginVerifyController.getInstance().recordVerified(token, account[0],userId);
                            dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadLoginPage();
                        return true;
                    }
                }
            }
            // Every other URL, and a login URL handled above without an early return, gets
            // WebViewClient's default decision.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void loadLoginPage() {
        webView.loadUrl(LOGIN_PAGE_URL + LOGIN_HOST);
    }

    private void loadVerifyPage() {
        webView.loadUrl(VERIFY_PAGE_URL);
    }

    public void onClick(View v) {
        dismissDialog();
    }

    /**
     * initWebView must run first because it sets the content view and creates the WebView that
     * applyStatus loads into.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        setupWindow();
        applyStatus(LoginVerifyController.getInstance().getStatus());
    }
}
