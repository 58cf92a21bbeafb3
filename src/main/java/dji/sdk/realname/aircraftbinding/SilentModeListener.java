/*
 * Mirrors the silent-mode feature flag into the manager and, only when the value actually changes,
 * re-runs syncBindingWithCache so the stored state is pushed again under the new mode and the
 * derived state is republished.
 */
package dji.sdk.realname.aircraftbinding;

import dji.internal.logics.FeatureFlagLogic;

final class SilentModeListener implements FeatureFlagLogic.FeatureFlagListner {

    private final AircraftBindingManager manager;

    private SilentModeListener(AircraftBindingManager manager) {
        this.manager = manager;
    }

    public static FeatureFlagLogic.FeatureFlagListner create(AircraftBindingManager manager) {
        return new SilentModeListener(manager);
    }

    @Override
    public void OnUpdate(String featureflag, boolean enabled) {
        if (manager.silentMode != enabled) {
            manager.silentMode = enabled;
            manager.syncBindingWithCache();
        }
    }
}
