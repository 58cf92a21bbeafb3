// Stand-in for the drone SDK's internal class LogicManager (the SDK's internals are not available here).
package dji.internal.logics;

import dji.internal.logics.countrycode.CountryCodeAirLinkLogic;
import dji.internal.logics.countrycode.CountryCodeProvider;
import dji.sdk.sdkmanager.DJISDKManager;

/** Starts and stops the SDK's background logics: the country code and its air-link setting. */
public class LogicManager {

    private static final LogicManager INSTANCE = new LogicManager();

    public static LogicManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        CountryCodeProvider.getInstance().start(DJISDKManager.getInstance().getContext());
        CountryCodeAirLinkLogic.getInstance().start(DJISDKManager.getInstance().getContext());
    }

    public void destroy() {
        CountryCodeAirLinkLogic.getInstance().stop();
        CountryCodeProvider.getInstance().stop();
    }
}
