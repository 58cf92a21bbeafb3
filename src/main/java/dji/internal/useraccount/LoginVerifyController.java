/*
 * Tracks whether the user is logged in and verified, as a singleton state machine driven by
 * messages on a background looper. start() stores the Context and posts GOTO_INIT, which loads the
 * encrypted AccountInfo from shared preferences and, sometimes after a signed network request,
 * posts one of the GOTO_* results. The handler accepts those results only from INITIALIZING, while
 * recordLogin and recordVerified persist new data and post LOGIN_SUCCESSFULLY or
 * VERIFY_SUCCESSFULLY to move NOT_LOGGED_IN to UNVERIFIED to VERIFIED. After each handled message
 * the listener gets the current status through ThreadUtils.post.
 */
package dji.internal.useraccount;

import android.content.Context;
import android.os.Handler;
import android.net.Uri;
import android.os.Message;
import android.util.Base64;

import com.dji.frame.util.JsonUtil;
import com.dji.frame.util.StringUtils;
import com.dji.frame.util.V_AppUtils;

import dji.common.error.DJIError;
import dji.internal.geofeature.flyforbid.Utils;
import dji.internal.useraccount.dialog.LoginVerifyDialog;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.digest.SignatureUtil;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.util.NetworkUtils;
import dji.midware.util.SharedPreferenceUtils;
import dji.nfz.NFZErrorMessages;
import dji.pilot.flyunlimit.callback.VerifyCallback;
import dji.pilot.flyunlimit.jsonbean.DJIUnlimitUserVerifyResult;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.thread.ThreadUtils;
import dji.thirdparty.afinal.FinalHttp;
import dji.thirdparty.afinal.http.AjaxCallBack;

import java.util.Calendar;
import java.util.Locale;

public class LoginVerifyController {

    public static final boolean ENABLED = true;

    private Context context;
    /**
     * Key given to SignatureUtil.sign both when signing the verification request and when checking
     * the signature on its response.
     */
    private String geoKey = SDKRelativeJNI.native_getGeoAndroidKey();
    /**
     * User id taken from the extra block of a verification response that asks for further
     * verification; empty until then, and read by the dialog when it fills in the verification
     * script.
     */
    private String userId = "";

    /**
     * Sent as the ordinal and mapped back with values()[msg.what], so every message reaching the
     * handler must come from postMessage.
     */
    public enum MsgId {
        GOTO_INIT, GOTO_NOT_LOGGED_IN, GOTO_UNVERIFIED, GOTO_VERIFIED, VERIFY_SUCCESSFULLY, LOGIN_SUCCESSFULLY
    }

    /**
     * Forward path is NOT_LOGGED_IN, UNVERIFIED, VERIFIED; INITIALIZING lasts until
     * resolveStatus's GOTO_* result is handled, and logout returns to it briefly.
     */
    public enum Status {
        INITIALIZING,
        NOT_LOGGED_IN,
        UNVERIFIED,
        VERIFIED
    }

    /**
     * Written on the background looper and by logout on the caller's thread, and read by listeners
     * and the dialog on other threads, which is why it is volatile.
     */
    private volatile Status status = Status.INITIALIZING;

    /**
     * Only queues the transition; the handler applies it later on the background looper, so status
     * has not changed yet when this returns.
     */
    private void postMessage(MsgId id) {
        handler.sendEmptyMessage(id.ordinal());
    }

    private StatusListener statusListener;

    public interface StatusListener {
        void onStatusChange(Status status);
    }
    /**
     * Key for the AES round trip in encrypt and decrypt, used both for the stored account and for
     * the login payload the dialog decrypts.
     */
    private static final String AES_KEY = SDKRelativeJNI.native_getGEOLoginAESKey();

    /**
     * Query parameters are appended to this starting with '&'.
     */
    private static final String VERIFICATION_URL = SDKRelativeJNI.native_getUserVerificationURL();

    private static final String TAG = "GeoLoginController";

    /**
     * Encrypts the platform-default bytes of data and returns them as Base64 without line wraps;
     * on any exception it prints the trace and returns null.
     */
    private String encrypt(String data) {
        String result = null;
        try {
            byte[] enResult = dji.midware.security.aes.AESUtil.encrypt(data.getBytes(), AES_KEY);
            result = new String(Base64.encode(enResult, Base64.NO_WRAP));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses encrypt: Base64-decodes, then AES-decrypts. Any exception yields the empty string,
     * which loadAccountInfo treats as no stored account.
     */
    public String decrypt(String data) {
        String result = "";
        try {
            byte[] deResult = dji.midware.security.aes.AESUtil.decrypt(Base64.decode(data, Base64.NO_WRAP), AES_KEY);
            result = new String(deResult);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static final String ACCOUNT_INFO_KEY = "key_geo_account_info";
    /**
     * In-memory copy of the persisted account: set by resolveStatus and logout, changed by
     * recordLogin and recordVerified, and cleared by release.
     */
    private AccountInfo accountInfo;

    /**
     * All transitions run here one at a time on the background looper. A GOTO_* result takes
     * effect only while status is INITIALIZING, so a late network answer cannot override a state
     * already reached through login or verification.
     */
    private Handler handler = new Handler(dji.midware.util.BackgroundLooper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MsgId id = MsgId.values()[msg.what];
            switch (id) {
                case GOTO_INIT:
                    // Reloads only while still INITIALIZING; once settled, a repeated start()
                    // leaves status as it is, and logout resets to INITIALIZING itself before
                    // posting.
                    if (status == null || status == Status.INITIALIZING) {
                        status = Status.INITIALIZING;
                        resolveStatus();
                    }
                    break;
                case GOTO_NOT_LOGGED_IN:
                    if (status == Status.INITIALIZING) {
                        status = Status.NOT_LOGGED_IN;
                    }
                    break;
                case GOTO_UNVERIFIED:
                    if (status == Status.INITIALIZING) {
                        status = Status.UNVERIFIED;
                    }
                    break;
                case GOTO_VERIFIED:
                    if (status == Status.INITIALIZING) {
                        status = Status.VERIFIED;
                    }
                    break;
                case VERIFY_SUCCESSFULLY:
                    // Can come straight from NOT_LOGGED_IN when the login payload reports an
                    // account that is already verified.
                    if (status == Status.UNVERIFIED || status == Status.NOT_LOGGED_IN) {
                        status = Status.VERIFIED;
                    }
                    break;
                case LOGIN_SUCCESSFULLY:
                    // Login alone moves only NOT_LOGGED_IN to UNVERIFIED; a VERIFIED user stays
                    // VERIFIED.
                    if (status == Status.NOT_LOGGED_IN) {
                        status = Status.UNVERIFIED;
                    }
                    break;
            }
            // Runs even when the message changed nothing, so listeners can receive the same status
            // several times.
            ThreadUtils.post(notifyRunnable, false);
        }
    };

    /**
     * Picks the starting state. A verified, valid account goes to VERIFIED when Utils.isInChina()
     * is false. A valid token with isInChina() true becomes UNVERIFIED without a request, verified
     * or not. A valid, unverified token otherwise asks the server. Anything else becomes
     * NOT_LOGGED_IN: nothing stored, an empty token or a past expiresAt.
     */
    private void resolveStatus() {
        accountInfo = loadAccountInfo();
        if (accountInfo == null) {
            // A blank AccountInfo has a null token, so it fails isValid and leads to
            // NOT_LOGGED_IN, while still giving later record* calls an object to fill.
            accountInfo = new AccountInfo();
        }

        if (accountInfo.isVerified() && !Utils.isInChina()) {
            postMessage(MsgId.GOTO_VERIFIED);
        } else if (accountInfo.isValid()) {
            if (Utils.isInChina()) {
                postMessage(MsgId.GOTO_UNVERIFIED);
            } else {
                // Country comes from the preference under SUPPORT_AIRMAP_COUNTRY_KEY, "US" by
                // default. Network or server errors settle as UNVERIFIED rather than
                // NOT_LOGGED_IN, because the stored token still passed isValid.
                requestVerification(
                        SharedPreferenceUtils.getString(context, LoginVerifyDialog.SUPPORT_AIRMAP_COUNTRY_KEY, "US"),
                        "",
                        new VerifyCallback() {
                            @Override
                            public void onSuccess() {
                                // Status is still INITIALIZING here, so recordVerified persists
                                // the flag with a fresh expiry and posts VERIFY_SUCCESSFULLY,
                                // which the handler ignores in INITIALIZING; the GOTO_VERIFIED
                                // queued next is what settles the state.
                                recordVerified(accountInfo.token, accountInfo.account, accountInfo.userId);
                                postMessage(MsgId.GOTO_VERIFIED);
                            }

                            @Override
                            public void onAgreed() {
                                recordVerified(accountInfo.token, accountInfo.account, accountInfo.userId);
                                postMessage(MsgId.GOTO_VERIFIED);
                            }

                            @Override
                            public void onNeedVerify() {

                                postMessage(MsgId.GOTO_UNVERIFIED);
                            }

                            @Override
                            public void onError(String msg) {

                                postMessage(MsgId.GOTO_UNVERIFIED);
                            }
                        }, context);
            }
        } else {
            postMessage(MsgId.GOTO_NOT_LOGGED_IN);
        }
    }

    /**
     * Returns null when nothing decrypts to text; otherwise parses the JSON that saveAccountInfo
     * wrote back into an AccountInfo.
     */
    private AccountInfo loadAccountInfo() {
        String content = decrypt(
                SharedPreferenceUtils.getString(context, ACCOUNT_INFO_KEY, ""));
        if (content == null || content.isEmpty()) {
            return null;
        }

        return JsonUtil.fromJson(content, AccountInfo.class);
    }

    /**
     * The instance is created on the first getInstance call, when this holder class is
     * initialized, and JVM class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final LoginVerifyController INSTANCE = new LoginVerifyController();
    }

    public static LoginVerifyController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * context stays null until start() is called.
     */
    private LoginVerifyController() {
    }

    /**
     * Serializes the whole AccountInfo to JSON, encrypts it and overwrites the single preference
     * entry; does nothing after release has cleared accountInfo.
     */
    private void saveAccountInfo() {
        if (accountInfo != null) {
            String json = JsonUtil.toJson(accountInfo);
            String content = encrypt(json);
            SharedPreferenceUtils.putString(context, ACCOUNT_INFO_KEY, content);
        }
    }

    /**
     * Sets INITIALIZING directly so that the queued GOTO_NOT_LOGGED_IN passes its INITIALIZING
     * check; without this reset a VERIFIED or UNVERIFIED user would keep that state.
     */
    public void logout() {
        accountInfo = new AccountInfo();
        saveAccountInfo();
        status = Status.INITIALIZING;
        postMessage(MsgId.GOTO_NOT_LOGGED_IN);
    }

    /**
     * Call before anything that reads or writes preferences; the load itself happens later, in
     * resolveStatus on the background looper.
     */
    public void start(Context context) {
        this.context = context;
        postMessage(MsgId.GOTO_INIT);
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Sends a signed GET and reports through at most one callback method. onAgreed fires when the
     * first data entry has agreed "1". onNeedVerify fires when type is "airmap", ignoring case,
     * and url is non-empty. onError covers everything else, including no network, HTTP failure and
     * a signature mismatch.
     */
    public void requestVerification(final String country, String extra, final VerifyCallback callback, Context context) {
        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(DJIError.NO_NETWORK.getDescription());
            }
            return;
        }
        // Uses the Context stored by start(), not the parameter.
        FinalHttp fh = V_AppUtils.getFinalHttp(this.context);
        String user_id = Utils.getUserAccount();
        // Seconds since the epoch, truncated; for example 12345678 ms gives "12345".
        String date = String.format(Locale.getDefault(), "%d", System.currentTimeMillis() / 1000);
        String token = Utils.getUserToken();
        String platform = "android";
        String version = DJISDKManager.getInstance().getSDKVersion();
        double lat = DataOsdGetPushCommon.getInstance().getLatitude();
        double lng = DataOsdGetPushCommon.getInstance().getLongitude();
        // The signed string is a plain concatenation in this order with no separators. The doubles
        // use their default text, for example 22.5 gives "22.5", and %s in the URL below produces
        // the same text, so the receiver can rebuild the string from the query.
        String realKey = user_id + country + date + token + platform + version + lat + lng;
        String signature = SignatureUtil.sign(realKey, geoKey);
        // Only the account and token are URL-encoded; the final replace turns any remaining
        // spaces, such as those in country or version, into '+'.
        final String url = String.format(Locale.getDefault(),
                "%s&account=%s&country=%s&time=%s&token=%s&os=android&appVersion=%s&signature=%s&lat=%s&lng=%s",
                VERIFICATION_URL,
                Uri.encode(user_id), country, date, Uri.encode(token), version, signature,lat,lng).replace(' ', '+');
        fh.get(url, new AjaxCallBack() {
            // Rebuilds status, country, type, url, url_key and time into one string, signs it with
            // geoKey and compares the result with the response's signature. For example, status 1,
            // country "US" and type "airmap" start the string as "1USairmap". A mismatch reports
            // error 400 before any field is acted on.
            public void parseResponse(String json) {
                DJIUnlimitUserVerifyResult result = JsonUtil.fromJson(json, DJIUnlimitUserVerifyResult.class);
                // A missing result or a null data field counts as failure; the error code is the
                // server status when the JSON parsed, else 400.
                if (result != null && result.data != null) {
                    String src = String.format("%d%s%s%s%s%s", result.status, result.country, result.type, result.url, result.url_key, result.time);
                    if (result.signature.compareTo(SignatureUtil.sign(src, geoKey)) != 0) {
                        if (callback != null) {
                            callback.onError(NFZErrorMessages.getErrorMessage(LoginVerifyController.this.context, 400));
                        }
                    } else {
                        // Agreement is checked before type, and only the first data entry's agreed
                        // field, compared with "1" ignoring case.
                        if (!result.data.isEmpty() && !StringUtils.isEmpty(result.data.get(0).agreed) && result.data.get(0).agreed.equalsIgnoreCase("1")) {
                            if (callback != null) {
                                callback.onAgreed();
                            }
                        }else if (!StringUtils.isEmpty(result.type) && result.type.equalsIgnoreCase("airmap") && !StringUtils.isEmpty(result.url)) {
                            // Saves the server's user id for the dialog's verification script;
                            // when extra is absent the previous userId is kept.
                            if (result.extra != null) {
                                userId = result.extra.user_id;
                            }
                            if (callback != null) {
                                callback.onNeedVerify();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(NFZErrorMessages.getErrorMessage(LoginVerifyController.this.context, (int) result.status));
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(NFZErrorMessages.getErrorMessage(LoginVerifyController.this.context, result != null ? (int) result.status : 400));
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                parseResponse((String) obj);
            }

            @Override
            public void onStart(boolean isStarted) {

            }

            @Override
            public void onLoading(long cur, long total) {

            }

            // Transport and HTTP failures pass strMsg through as is, without mapping it through
            // NFZErrorMessages.
            @Override
            public void onFailure(Throwable exception, int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onError(strMsg);
                }
            }
        });

    }

    /**
     * Acts in every state except VERIFIED. A null token keeps the stored credentials and only sets
     * the flag. Expiry becomes now plus three calendar months through Calendar.add, which clamps
     * to the end of a shorter month. The posted VERIFY_SUCCESSFULLY changes status only from
     * UNVERIFIED or NOT_LOGGED_IN.
     */
    public void recordVerified(String token, String account,String userId) {
        if (status == Status.INITIALIZING || status == Status.UNVERIFIED
                || status == Status.NOT_LOGGED_IN) {

            if (token != null) {
                accountInfo.token = token;
                accountInfo.account = account;
                accountInfo.userId = userId;
            }
            accountInfo.verified = true;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 3);
            accountInfo.expiresAt = calendar.getTimeInMillis();

            saveAccountInfo();
            postMessage(MsgId.VERIFY_SUCCESSFULLY);
        }
    }

    /**
     * After this, start() must run again before preference access, and record* calls need
     * resolveStatus to rebuild accountInfo first.
     */
    public void release() {
        accountInfo = null;
        context = null;
    }

    /**
     * The dialog reads getStatus() in its onCreate, so the page it opens depends on the status at
     * that moment.
     */
    public void showVerifyDialog(Context mContext) {
        LoginVerifyDialog dialog = new LoginVerifyDialog(mContext);
        dialog.show();
    }

    /**
     * Acts only from NOT_LOGGED_IN and leaves the verified flag untouched; the expiry is reset to
     * three calendar months ahead, and the posted message moves status to UNVERIFIED.
     */
    public void recordLogin(String token, String account, String userId) {
        if (status == Status.NOT_LOGGED_IN) {
            accountInfo.token = token;
            accountInfo.account = account;
            accountInfo.userId = userId;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 3);
            accountInfo.expiresAt = calendar.getTimeInMillis();

            saveAccountInfo();
            postMessage(MsgId.LOGIN_SUCCESSFULLY);
        }
    }

    /**
     * Reads status when it runs, which can be later than the message that queued it, so several
     * queued runs can report the same newer status.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (statusListener != null) {
                statusListener.onStatusChange(status);
            }
        }
    };

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Empty until a verification response supplies an id.
     */
    public String getUserId() {
        return userId;
    }
}
