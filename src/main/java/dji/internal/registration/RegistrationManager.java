/*
 * Registers the host app's key for SDK use: it tries an offline check through native code and then
 * an online request, reporting results through ResultCallback. setup supplies the Context and
 * callback, and startRegistration runs runRegistration on a new thread. That run validates the key
 * from app meta-data and a device UUID, tries native offline registration, and, when a ping
 * succeeds, posts an AES-encrypted request built from device and launch info. Native code turns
 * the offline check or server response into an integer state that getErrorFromCode maps to a
 * DJIError. A small comma-separated file in app storage keeps a launch count, an install id and
 * product fields across runs.
 */
package dji.internal.registration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.util.WifiStateUtil;
import dji.log.DJILog;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.security.crypto.AesEncryptor;
import dji.midware.security.crypto.SdkSecurity;
import dji.midware.util.ContextUtil;
import dji.midware.util.NetworkChecker;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class RegistrationManager {
    /**
     * Private app file holding cachedInfo as four comma-separated fields. It is separate from
     * SDK_CONFIG_FILE_NAME, whose presence alone marks a cached registration.
     */
    private static final String TEST_FILE_NAME = "test.json";
    private static final String TAG = "Registration";
    /**
     * 0 is the success state returned by both native registration calls; every other value goes
     * through getErrorFromCode.
     */
    private static final int REG_STATE_SUCCESS = 0;
    private static final int REG_STATE_RETRY = 1;
    private static final int REG_STATE_OFFLINE = 2;
    private static final int REG_STATE_ERROR = 3;
    /**
     * Read from the native library when the class is initialized; requestKey and serverUrl are
     * likewise read from it for each instance.
     */
    private static final String STAT_TEST_URL = SDKRelativeJNI.native_getStatTestUrl();
    private static final String SDK_CONFIG_FILE_NAME = SDKRelativeJNI.native_getSDKConfigFileName();
    private Context context;
    private ResultCallback resultCallback;
    private String requestKey = SDKRelativeJNI.native_getRequestKey();
    private String serverUrl = SDKRelativeJNI.native_getServerUrl();
    /**
     * Slots in order: launch count, install id, product name, product serial number.
     * registerWithoutInternet and buildRegistrationUrl fill them, and saveCachedInfo writes them
     * out.
     */
    private String[] cachedInfo = new String[]{"", "", "", ""};

    private DJIError getErrorFromCode(int code) {
        DJIError error;

        // Negative codes come from local native checks, zero is success, and positive ones come
        // from the server. Both -4 and 9 give APP_KEY_LEVEL_NOT_PERMITTED, and any unlisted code,
        // such as 10 or -3, becomes COMMON_UNKNOWN.
        switch (code) {
            case REG_STATE_SUCCESS:
                error = DJISDKError.REGISTRATION_SUCCESS;
                break;
            case -1:
            case -2:
                error = DJISDKError.INVALID_METADATA;
                break;
            case -4:
                // No permission
                error = DJISDKError.APP_KEY_LEVEL_NOT_PERMITTED;
                break;
            case -5:
                // Server could not be reached
                error = DJISDKError.COULD_NOT_CONNECT_TO_INTERNET;
                break;

            /*
             * Error codes returned by the server.
             */
            case 1:
                // Application is prohibited from using SDK
                error = DJISDKError.APP_KEY_PROHIBITED;
                break;
            case 2:
                // Max activation number reached
                error = DJISDKError.MAX_ACTIVATION_COUNT_REACHED;
                break;
            case 3:
                // Server parsing error (server side data issue)
                error = DJISDKError.SERVER_PARSE_FAILURE;
                break;
            case 4:
                // App key invalid
                error = DJISDKError.APP_KEY_NOT_EXIST;
                break;
            case 5:
                // App key invalid platform
                error = DJISDKError.APP_KEY_INVALID_PLATFORM;
                break;
            case 6:
                // Server failed to write / update data
                error = DJISDKError.SERVER_WRITE_FAILURE;
                break;
            case 7:
                // Server data abnormal
                error = DJISDKError.SERVER_DATA_ABNORMAL;
                break;
            case 8:
                // App bundle doesn't match
                error = DJISDKError.BUNDLE_NOT_MATCH;
                break;
            case 9:
                // App level no permission
                error = DJISDKError.APP_KEY_LEVEL_NOT_PERMITTED;
                break;
            default:
                // Unknown code
                error = DJIError.COMMON_UNKNOWN;
                break;
        }

        return error;
    }

    /**
     * The checks run in sequence without returning early, so the last failing one decides the
     * result. A null uuid wins over a bad key, and an unready SdkSecurity reports EMPTY_APP_KEY
     * even for a well-formed key. A null return means every check passed.
     */
    private DJIError validateRegistrationParams(String apiKey, String uuid) {
        DJIError regError = null;
        if (apiKey == null || apiKey.isEmpty()) {
            regError = DJISDKError.EMPTY_APP_KEY;
        } else if (apiKey.length() != 24 || !isValidAppKey(apiKey)) {
            regError = DJISDKError.INVALID_APP_KEY;
        }

        if (!SdkSecurity.isReady()) {
            regError = DJISDKError.EMPTY_APP_KEY;
        }

        if (uuid == null) {
            regError = DJISDKError.REGISTRATION_INVALID_UUID;
        }
        return regError;
    }

    /**
     * Returns null without opening a connection when NetworkChecker reports no network. Otherwise
     * any connection or read failure surfaces as an IOException to registerOnline.
     */
    private String postRequest(String addressUrl) throws IOException {
        if (!NetworkChecker.isNetworkAvailable()) {
            return null;
        }
        StringBuilder value = new StringBuilder();
        HttpsURLConnection connection = (HttpsURLConnection) new URL(addressUrl).openConnection();
        connection.setRequestMethod("POST");
        // Timeouts are in milliseconds: 360000 allows six minutes to connect and 600000 allows ten
        // minutes between reads.
        connection.setConnectTimeout(360000);
        connection.setReadTimeout(600000);
        // Lines are joined without separators, so a response of lines "ab" and "cd" becomes
        // "abcd".
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            value.append(line);
        }
        reader.close();
        return value.toString();
    }

    private void notifyResult(DJIError regError) {
        // Runs on the calling thread, which under startRegistration is the registration thread
        // rather than the thread that started it.
        resultCallback.onResult(regError);
    }

    /**
     * Asks native code to validate the key for this package without the network. notifyOnFailure
     * governs only failures, because a success is always reported. On success the launch count
     * grows by one, so a cached count of 3 becomes 4; with no valid record a new one starts at 1
     * with a random install id and N/A product fields.
     */
    private boolean registerWithoutInternet(String apiKey, String uuid, boolean notifyOnFailure) {
        boolean success = true;
        int regState = SDKRelativeJNI.native_startRegistrationWithoutInternet(context.getPackageName(), apiKey);
        if (regState == REG_STATE_SUCCESS) {
            notifyResult(DJISDKError.REGISTRATION_SUCCESS);
            String[] cached = loadCachedInfo();
            if (cached != null && cached.length == 4) {
                // The first cached field must parse as an integer, since Integer.valueOf throws
                // NumberFormatException otherwise.
                cachedInfo[0] = Integer.valueOf(cached[0]) + 1 + "";
                cachedInfo[1] = cached[1];
                cachedInfo[2] = cached[2];
                cachedInfo[3] = cached[3];
            } else {
                cachedInfo[0] = "1";
                cachedInfo[1] = UUID.randomUUID().getMostSignificantBits() + "";
                cachedInfo[2] = "N/A";
                cachedInfo[3] = "N/A";
            }
            DJILog.d(TAG, "Not connection, but succeed");
            saveCachedInfo();
        } else {
            if (notifyOnFailure) {
                notifyResult(getErrorFromCode(regState));
            }
            success = false;
        }
        return success;
    }

    /**
     * Static, and reads from ContextUtil's context rather than the one passed to setup. If the
     * package lookup fails the initial empty value is returned, and a missing meta-data entry
     * gives null from Bundle.getString. validateRegistrationParams reports both as EMPTY_APP_KEY.
     */
    public static String getApiKey() {
        String apiKey = "";
        try {
            ApplicationInfo appinfo = ContextUtil.getContext().getPackageManager()
                    .getApplicationInfo(ContextUtil.getContext().getPackageName(), PackageManager.GET_META_DATA);
            apiKey = appinfo.metaData.getString("com.dji.sdk.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
        }
        return apiKey;
    }

    /**
     * Builds a plain payload such as
     * app_key=K,uuid=U,platform=1,auth=3,packageid=P,info={"numberofstart":"4",...} and encrypts
     * it with requestKey. The result is URL-encoded and appended after serverUrl and the clear
     * app_key.
     */
    private String buildRegistrationUrl(String apiKey, String uuid) {
        String packageName = context.getPackageName();
        String extra = "app_key=" + apiKey + ",uuid=" + uuid + ",platform=1,auth=3";
        if (packageName != null) {
            extra += ",packageid=" + packageName;
        }
        // Send data in an encrypted format
        int numberOfStart = 1;
        String installUuid = "" + UUID.randomUUID().getMostSignificantBits();
        String systemName = Build.MANUFACTURER;
        String systemModel = Build.MODEL;
        String systemVersion = "" + Build.VERSION.SDK_INT;
        String productName = "N/A";
        String productSn = "N/A";
        // With a cached record the launch count is bumped and the stored install id and product
        // fields are reused; without one, count 1 and a new random install id are used. Either way
        // the values are saved before any request is sent, so each call advances the stored count
        // by one even if the request later fails.
        String[] cached = loadCachedInfo();
        if (cached != null && cached.length == 4) {
            numberOfStart = Integer.valueOf(cached[0]) + 1;
            installUuid = cached[1];
            systemName = Build.MANUFACTURER;
            systemModel = Build.MODEL;
            systemVersion = "" + Build.VERSION.SDK_INT;
            productName = cached[2];
            productSn = cached[3];
        }
        cachedInfo[0] = "" + numberOfStart;
        cachedInfo[1] = installUuid;
        cachedInfo[2] = productName;
        cachedInfo[3] = productSn;
        saveCachedInfo();
        extra += ",info={";
        extra += "\"numberofstart\":\"";
        extra += numberOfStart + "\"";
        extra += ",\"installuuid\":\"";
        extra += installUuid + "\"";
        extra += ",\"systemname\":\"";
        extra += systemName + "\"";
        extra += ",\"modelname\":\"";
        extra += systemModel + "\"";
        extra += ",\"systemversion\":\"";
        extra += systemVersion + "\"";
        extra += ",\"productname\":\"";
        extra += productName + "\"";
        extra += ",\"productsn\":\"";
        extra += productSn + "\"";
        extra += ",\"sdkversion\":\"";
        extra += DJISDKManager.getInstance().getSDKVersion()
                + "\"";
        extra += "}";
        extra = AesEncryptor.getInstance().encrypt(extra, requestKey);
        // A null from encrypt makes this method return null, which registerOnline reports as
        // REGISTRATION_AESENCRYPT_ERROR.
        return extra == null ? null : (serverUrl + "app_key=" + apiKey + "&data=" + urlEncode(extra));
    }

    /**
     * needCallback suppresses the failure reports and the online success report. A retry through
     * registerWithoutInternet still reports its own success.
     */
    private void registerOnline(String apiKey, String uuid, boolean needCallback) {
        int regState;
        String url = buildRegistrationUrl(apiKey, uuid);
        String response = "";
        if (url == null) {
            DJISDKError regError = DJISDKError.REGISTRATION_AESENCRYPT_ERROR;
            if (needCallback) {
                notifyResult(regError);
            }
        } else {
            try {
                // If postRequest throws, response stays at its initial value; if no network is
                // found it becomes null. Either value is still handed to native_startRegistration,
                // so the outcome is decided there.
                response = postRequest(url);
            } catch (Exception e) {
                DJILog.e(TAG, "Exception when executing encrypt/decrypt functions");
            }
            regState = SDKRelativeJNI.native_startRegistration(response, apiKey, context.getPackageName());
            if (regState == REG_STATE_SUCCESS) {
                // Success
                if (needCallback) {
                    notifyResult(DJISDKError.REGISTRATION_SUCCESS);
                }
            } else {
                // Failure
                DJIError regError = getErrorFromCode(regState);
                // On a retryable failure with a cached config file, the offline check decides the
                // result. Its success is reported by registerWithoutInternet itself, and only its
                // failure reports the original online error.
                if (isRetryableError(regError)) {
                    if (hasCachedRegistration()) {
                        // Try validating the existing cache again
                        if (!registerWithoutInternet(apiKey, uuid, false)) {
                            // Failed again, notify error.
                            if (needCallback) {
                                notifyResult(regError);
                            }
                        }
                    } else {
                        // No cache existing, we can only notify error.
                        if (needCallback) {
                            notifyResult(regError);
                        }
                    }
                } else {
                    // Unrecoverable error, notify error.
                    if (needCallback) {
                        notifyResult(regError);
                    }
                }
            }
        }
    }

    private boolean isRetryableError(DJIError error) {
        boolean result = false;
        // Compares by identity, so only these constant instances count. Codes -1, -2, 6 and 7 from
        // getErrorFromCode map to errors listed here.
        if (error == DJISDKError.HTTP_TIMEOUT
                || error == DJISDKError.INVALID_METADATA
                || error == DJISDKError.SERVER_WRITE_FAILURE
                || error == DJISDKError.SERVER_DATA_ABNORMAL
                || error == DJISDKError.COMMON_UNKNOWN) {
            result = true;
        }
        return result;
    }

    private boolean isValidAppKey(String apiKey) {
        // The star would also accept an empty string, but validateRegistrationParams calls this
        // only after the length check of 24.
        return Pattern.compile("[A-Z0-9a-z]*").matcher(apiKey).matches();
    }

    /**
     * URLEncoder uses form encoding, turning spaces into '+', while a literal '+' becomes %2B, so
     * the replace touches only spaces. For example, "a b+c" becomes "a+b%2Bc" and then
     * "a%20b%2Bc". If encoding throws, the raw input is returned.
     */
    private String urlEncode(String data) {
        String encodedData = data;
        try {
            encodedData = URLEncoder.encode(data, "utf-8");
            encodedData = encodedData.replaceAll("\\+", "%20");
        } catch (Exception e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
        }
        return encodedData;
    }

    /**
     * The ping runs before the offline check so that both branches can reuse its single result.
     * Offline registration is tried before online, so a device that registered earlier can succeed
     * without the network.
     */
    private void runRegistration() {
        if (DJISDKManager.shouldAllowAccessToSDK()) {
            // Access already allowed, report success
            notifyResult(DJISDKError.REGISTRATION_SUCCESS);
        } else {
            String apiKey = getApiKey();
            String uuid = generateDeviceUuid();
            DJIError regError = validateRegistrationParams(apiKey, uuid);
            if (regError != null) {
                notifyResult(regError);
                return;
            }
            boolean inetOk = WifiStateUtil.ping(STAT_TEST_URL, 3000);
            // When offline fails, online registration is the only path and reports every result.
            // When offline succeeded and already reported success, the online call runs without
            // reporting its failures.
            if (!registerWithoutInternet(apiKey, uuid, false)) {
                // No offline registration, register online if the internet is reachable
                if (inetOk) {
                    registerOnline(apiKey, uuid, true);
                } else {
                    notifyResult(DJISDKError.COULD_NOT_CONNECT_TO_INTERNET);
                }
            } else {
                // The offline registration succeeded; if we have internet, also register
                // online without notifying the caller on any failure.
                if (inetOk) {
                    registerOnline(apiKey, uuid, false);
                }
            }
        }
    }

    /**
     * Only checks that the native config file can be opened; its contents are not read here.
     */
    private boolean hasCachedRegistration() {
        FileInputStream fileInput = null;
        try {
            fileInput = context.openFileInput(SDK_CONFIG_FILE_NAME);
        } catch (FileNotFoundException e) {
            // If there is no such file, it is okay to proceed. We return false in the end anyway.
        }
        if (fileInput != null) {
            try {
                fileInput.close();
            } catch (IOException e) {
                // Ignored.
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the comma-split fields, or null when the file is missing or unreadable, because
     * openFileInput throws FileNotFoundException for a missing file. Callers use the result only
     * when it has exactly four fields.
     */
    private String[] loadCachedInfo() {
        try {
            FileInputStream fileInput = context.openFileInput(TEST_FILE_NAME);
            if (fileInput == null) {
                return null;
            }
            CharBuffer cbuf = CharBuffer.allocate(fileInput.available());
            InputStreamReader inputStream = new InputStreamReader(fileInput, "utf-8");
            inputStream.read(cbuf);
            String content = new String(cbuf.array());
            inputStream.close();
            fileInput.close();
            return content.split(",");
        } catch (Exception e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
            return null;
        }
    }

    /**
     * Derives a repeatable device UUID from three identifiers. The ANDROID_ID hash fills the high
     * 64 bits, and the device-id hash shifted left by 32 and ORed with the SIM-serial hash fills
     * the low 64 bits. String.hashCode is fixed by the language, so the same identifiers give the
     * same UUID. A null identifier becomes the text "null" through concatenation rather than
     * throwing.
     */
    private String generateDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        long deviceIdInt = androidId.hashCode();
        long idInt = ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode();
        UUID deviceUuid = new UUID(deviceIdInt, idInt);
        return deviceUuid.toString();
    }

    /**
     * Joins all four slots with commas and replaces the whole file; returns false if opening or
     * writing fails.
     */
    private boolean saveCachedInfo() {
        boolean result = true;
        String content = cachedInfo[0] + ","
                + cachedInfo[1] + ","
                + cachedInfo[2] + ","
                + cachedInfo[3];
        try {
            FileOutputStream fos = context
                    .openFileOutput(TEST_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns at once. The analytics call runs on the caller's thread without waiting, while the
     * callback later fires on the registration thread. setup must have been called first, because
     * runRegistration uses context and resultCallback, and a null field there throws
     * NullPointerException.
     */
    public void startRegistration() {
        // Registration may block on network access, so run it on a separate thread.
        final Thread registrationThread = new Thread() {
            @Override
            public void run() {
                runRegistration();
            }
        };
        registrationThread.start();
        DJIAnalyticsEngine.getInstance().trackAppRegister();
    }

    /**
     * Stores the context and callback used by every later registration step; calling it again
     * replaces both.
     */
    public void setup(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * Receives REGISTRATION_SUCCESS or the mapped error. It may be called more than once per run,
     * since an offline success is reported before the online step and a retry can report success
     * again.
     */
    public interface ResultCallback {
        void onResult(DJIError djiError);
    }
}
