// Stand-in for the drone SDK's internal class FeatureFlagLogic (the SDK's internals are not available here).
package dji.internal.logics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature flags of a silent-mode licence (licence owner, silent mode, phone number). They
 * are read only from a valid licence, and no licence is valid here, so they stay unset.
 */
public class FeatureFlagLogic {

    /** Told (licence owner, silent mode) when the flags change. */
    public interface FeatureFlagListner {
        void OnUpdate(String licenseOwner, boolean enabled);
    }

    private static final FeatureFlagLogic INSTANCE = new FeatureFlagLogic();

    private final List<FeatureFlagListner> listeners = new CopyOnWriteArrayList<FeatureFlagListner>();
    private String licenseOwner = "";
    private boolean silentMode;
    private String phoneNum = "";

    public static FeatureFlagLogic getInstance() {
        return INSTANCE;
    }

    /** Reads the flags of a valid licence; there is none here, so nothing changes. */
    public void init() {
    }

    public void destroy() {
        listeners.clear();
    }

    public void addFeatureFlagListener(FeatureFlagListner listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FeatureFlagListner listener) {
        listeners.remove(listener);
    }

    public synchronized String getLicenseOwner() {
        return licenseOwner;
    }

    public synchronized boolean isSilentMode() {
        return silentMode;
    }

    public synchronized String getPhoneNum() {
        return phoneNum;
    }
}
