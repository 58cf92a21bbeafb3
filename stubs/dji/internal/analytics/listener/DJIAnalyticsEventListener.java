// Stand-in for the drone SDK's internal interface DJIAnalyticsEventListener (the SDK's internals are not available here).
package dji.internal.analytics.listener;

import dji.internal.network.DJIAnalyticsEvent;

import java.util.List;

/** Told about analytics events as they are made and sent. */
public interface DJIAnalyticsEventListener {
    void onEventGenerated(String id, String componentName, DJIAnalyticsEvent event);

    void onEventSent(List<String> jsonList, String serialNumber);
}
