/*
 * Works out a user id for real-name rules, and the state behind it, from network availability,
 * country code, account login state and any feature-flag license owner. The listener adapters and
 * the network event each refresh one input and call updateUidState when that input changed.
 * updateUidState derives a UIDState and, only when the state differs, posts a state notification
 * and calls updateUidValue, which picks the uid and posts a uid notification. start must run
 * first, since it resets every input, including the country code that refreshCountryCode compares
 * against.
 */
package dji.sdk.realname.uid;

import android.content.Context;
import android.text.TextUtils;

import dji.common.useraccount.UserAccountState;
import dji.internal.logics.FeatureFlagLogic;
import dji.internal.logics.countrycode.CountryCodeProvider;
import dji.internal.useraccount.LoginVerifyController;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.util.NetworkChecker;
import dji.midware.util.PreferenceUtils;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;
import dji.sdksharedlib.dispatch.ThreadDispatcher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UidProvider {

    /**
     * Preferences key holding the stored country code that updateUidState falls back to when
     * offline.
     */
    private static final String LOCATION_INFO_KEY = "uer_location_info";

    private static final String TAG = "UIDProvider";

    UIDState uidState;
    UidStateListener stateListener;
    private UserAccountState accountState;
    private String countryCode;
    /**
     * When false, refreshCountryCode treats the country as CN whatever the provider reports. start
     * resets it to true, so set it after start.
     */
    private boolean useCountryCode = true;

    String uid;
    UidChangeListener uidListener;
    /**
     * Any non-empty owner forces OUT_OF_CHINA and fills an empty uid; it is capped in the same way
     * as in loadLicenseOwner.
     */
    String licenseOwner = "";

    private CountryCodeProvider.CountryCodeListener countryCodeListener = CountryCodeListenerAdapter.create(this);
    private UserAccountManager.OnUserAccountStateListener accountListener = UserAccountListenerAdapter.create(this);
    private FeatureFlagLogic.FeatureFlagListner featureFlagListener = FeatureFlagListenerAdapter.create(this);

    private boolean networkAvailable;

    private UidProvider() {
    }

    private static class UidProviderHolder {
        private static final UidProvider INSTANCE = new UidProvider();
    }

    private boolean refreshNetworkState() {
        boolean ret = false;
        boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable();
        if (networkAvailable != isNetworkAvailable) {
            networkAvailable = isNetworkAvailable;
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true when the account state differs from the last one read, so the account listener
     * adapter triggers an update only on a real change.
     */
    final boolean refreshAccountState() {
        boolean ret = false;
        UserAccountState state = UserAccountManager.getInstance().getUserAccountState();
        if (accountState != state) {
            accountState = state;
            ret = true;
        }
        return ret;
    }

    final boolean refreshCountryCode() {
        boolean ret = false;
        String newCountryCode = CountryCodeProvider.getInstance().getCountryCode();
        if (!useCountryCode) {
            newCountryCode = "CN";
        }
        // Relies on start having set countryCode to an empty string.
        if (!countryCode.equals(newCountryCode)) {
            ret = true;
            countryCode = newCountryCode;
        }
        return ret;
    }

    public static UidProvider getInstance() {
        return UidProviderHolder.INSTANCE;
    }

    private void loadLicenseOwner() {
        licenseOwner = FeatureFlagLogic.getInstance().getLicenseOwner();
        // An owner longer than 20 characters is cut to its first 19: a 25-character owner becomes
        // 19 characters, while one of exactly 20 stays whole.
        if (licenseOwner.length() > 20) {
            licenseOwner = licenseOwner.substring(0, 19);
        }
        FeatureFlagLogic.getInstance().addFeatureFlagListener(featureFlagListener);
    }

    private void unregisterFeatureFlags() {
        FeatureFlagLogic.getInstance().removeListener(featureFlagListener);
    }

    /**
     * Returns true only when the uid value changed, and that requires the state to change first.
     */
    final synchronized boolean updateUidState() {
        UIDState newState = UIDState.NOT_INITIALIZED;
        String countryCode;
        if (!networkAvailable) {
            // offline: fall back to the last stored country code
            countryCode = PreferenceUtils.getString2(DJISDKManager.getInstance().getContext(), LOCATION_INFO_KEY, "");
            if(TextUtils.isEmpty(countryCode)) {
                newState = UIDState.UNDETERMINED;
                countryCode = "";
            }
        } else {
            countryCode = this.countryCode;
        }
        // Online with no country code yet, the previous state is kept, so a fresh start with an
        // empty code stays NOT_INITIALIZED.
        if (newState == UIDState.NOT_INITIALIZED) {
            if (TextUtils.isEmpty(countryCode)) {
                newState = uidState;
            } else if (!"CN".equals(countryCode)) {
                newState = UIDState.OUT_OF_CHINA;
            } else {
                // Example: online, code CN, account AUTHORIZED and no license owner give
                // IN_CHINA_LOGGED_IN, and the uid becomes the account info's userId.
                switch (accountState) {
                    case AUTHORIZED:
                    case NOT_AUTHORIZED:
                        newState = UIDState.IN_CHINA_LOGGED_IN;
                        break;
                    case UNKNOWN:
                    case NOT_LOGGED_IN:
                    case TOKEN_OUT_OF_DATE:
                        newState = UIDState.IN_CHINA_NOT_LOGGED_IN;
                        break;
                }
            }
        }

        // A license owner overrides every result above, including UNDETERMINED.
        if(!TextUtils.isEmpty(licenseOwner)) {
            newState = UIDState.OUT_OF_CHINA;
        }

        boolean ret = false;
        // updateUidValue runs only on a state change, so a new license owner or a different user
        // under the same state leaves the uid unchanged.
        if (uidState != newState) {
            uidState = newState;
            if(stateListener!=null) {
                ThreadDispatcher.post(UidStateNotifyTask.create(this), false);
            }

            ret = updateUidValue();
        }

        return ret;
    }

    private boolean updateUidValue() {
        boolean ret = false;
        String newUid = "";
        // States without a per-user id use the app's package name, cut like the license owner;
        // IN_CHINA_NOT_LOGGED_IN gives an empty uid.
        switch (uidState) {
            case NOT_INITIALIZED:
            case UNDETERMINED:
            case OUT_OF_CHINA:{
                Context context = DJISDKManager.getInstance().getContext();
                if(context!=null){
                    newUid = context.getPackageName();
                }
                if(newUid.length()>20){
                    newUid = newUid.substring(0, 19);
                }
                break;
            }
            case IN_CHINA_NOT_LOGGED_IN:
                newUid = "";
                break;
            case IN_CHINA_LOGGED_IN:
                newUid = LoginVerifyController.getInstance().getAccountInfo().userId;
                break;
        }

        // An empty uid, for example when no context is available, falls back to the license owner.
        if (!TextUtils.isEmpty(licenseOwner) && TextUtils.isEmpty(newUid)){
            newUid = licenseOwner;
        }

        if (!newUid.equals(uid)) {
            uid = newUid;
            if(uidListener!=null){
                ThreadDispatcher.post(UidNotifyTask.create(this), false);
            }
            ret = true;
        }
        return ret;
    }

    public interface UidChangeListener {
        void onUidChanged(String uid);
    }

    public interface UidStateListener {
        void onUidStateChanged(UIDState uidState);
    }

    /**
     * The inputs are reset before the listeners are attached and refreshed, and updateUidState
     * runs last so it sees all of them; uid starts empty and the state starts at NOT_INITIALIZED.
     */
    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uid = "";
        uidState = UIDState.NOT_INITIALIZED;
        accountState = UserAccountState.UNKNOWN;
        countryCode = "";
        useCountryCode = true;
        loadLicenseOwner();
        UserAccountManager.getInstance().setOnUserAccountStateListener(accountListener);
        CountryCodeProvider.getInstance().addListener(countryCodeListener);
        refreshNetworkState();
        refreshAccountState();
        refreshCountryCode();
        updateUidState();
    }

    public void setUidListener(UidChangeListener listener) {
        uidListener = listener;
    }

    public void setStateListener(UidStateListener listener){
        stateListener = listener;
    }

    public void setUseCountryCode(boolean useCountryCode) {
        this.useCountryCode = useCountryCode;
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UserAccountManager.getInstance().setOnUserAccountStateListener(null);
        unregisterFeatureFlags();
        CountryCodeProvider.getInstance().removeListener(countryCodeListener);
    }

    public UIDState getUidState() {
        return uidState;
    }

    public String getUid() {
        return uid;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJINetWorkReceiver.DJINetWorkStatusEvent event) {
        // The uid state is recomputed only when network availability actually flipped; going
        // offline makes updateUidState use the stored country code.
        if (refreshNetworkState()) {
            updateUidState();
        }
    }
}
