// Stand-in for the drone SDK's internal class ProductLifecycleListener (the SDK's internals are not available here).
package dji.internal.analytics.listener;

import dji.common.flightcontroller.FlightControllerState;
import dji.internal.analytics.DJIAnalyticsEngine;

/** Passes product connection and flight-state changes to the analytics engine while analytics is on. */
public class ProductLifecycleListener {

    private static final ProductLifecycleListener INSTANCE = new ProductLifecycleListener();

    private volatile boolean analyticsEnabled;

    public static ProductLifecycleListener getInstance() {
        return INSTANCE;
    }

    public void setIsAnalyticsEnable(boolean enabled) {
        this.analyticsEnabled = enabled;
    }

    public void refreshProductConnectionStatus(boolean connected) {
        if (analyticsEnabled) {
            DJIAnalyticsEngine.getInstance().trackRefreshProductConnectionStatus(connected);
        }
    }

    public void flightControllerStateChanged(FlightControllerState state) {
        if (analyticsEnabled) {
            DJIAnalyticsEngine.getInstance().trackFlightControllerStateChanged(state);
        }
    }
}
