// Stand-in for the drone SDK's internal class DJIAnalyticsHeaderManager (the SDK's internals are not available here).
package dji.internal.analytics.helper;

import android.content.Context;
import android.os.Build;

import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.network.DJIAnalyticsEvent;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The header values every analytics event carries: install id, app, SDK version, locale and the
 * registered and connected session ids.
 */
public class DJIAnalyticsHeaderManager {

    private static final DJIAnalyticsHeaderManager INSTANCE = new DJIAnalyticsHeaderManager();

    private String installId;
    private String registeredSessionId;
    private String connectedSessionId;
    private long connectionSessionTimeoutMs;
    private long disconnectedAtMs;
    private String productName;

    public static DJIAnalyticsHeaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (installId == null) {
            installId = UUID.randomUUID().toString();
        }
    }

    public synchronized void destroy() {
        connectedSessionId = null;
    }

    public synchronized String getInstallId() {
        return installId;
    }

    /** The registered app's package name. */
    public String getDisplayName() {
        Context context = DJISDKManager.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }

    public String getSDKVersion() {
        return DJISDKManager.getInstance().getSDKVersion();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public synchronized String getRegisteredSessionId() {
        return registeredSessionId;
    }

    public synchronized void generateNewRegisterSessionId() {
        registeredSessionId = UUID.randomUUID().toString();
    }

    /** How long a reconnection continues the last connected session. */
    public synchronized void setConnectionSessionTimeout(long timeoutMs) {
        this.connectionSessionTimeoutMs = timeoutMs;
    }

    /** A new connected session starts unless the product comes back within the timeout. */
    public synchronized void markProductConnect() {
        if (connectedSessionId == null
                || System.currentTimeMillis() - disconnectedAtMs > connectionSessionTimeoutMs) {
            connectedSessionId = UUID.randomUUID().toString();
        }
    }

    public synchronized void markProductDisconnect() {
        disconnectedAtMs = System.currentTimeMillis();
    }

    /** Reads the connected product's model for the headers. */
    public synchronized void refreshProductInformation() {
        productName = null;
        if (DJISDKManager.getInstance().getProduct() != null
                && DJISDKManager.getInstance().getProduct().getModel() != null) {
            productName = DJISDKManager.getInstance().getProduct().getModel().toString();
        }
    }

    /** The phone's system version and model. */
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put(DJIAnalyticsEngine.OS_VERSION_KEY, Build.VERSION.RELEASE);
        info.put(DJIAnalyticsEngine.DEVICDE_MODEL_KEY, Build.MODEL);
        return info;
    }

    public synchronized DJIAnalyticsEvent createEventWithHeaders(String eventName, String categoryName,
                                                                 Map<String, Object> extras) {
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("installId", installId);
        headers.put("appName", getDisplayName());
        headers.put("sdkVersion", getSDKVersion());
        headers.put("locale", getLocale());
        headers.put("registeredSessionId", registeredSessionId);
        headers.put("connectedSessionId", connectedSessionId);
        headers.put("product", productName);
        headers.put("time", System.currentTimeMillis());
        return new DJIAnalyticsEvent(UUID.randomUUID().toString(), eventName, categoryName, extras, headers);
    }
}
