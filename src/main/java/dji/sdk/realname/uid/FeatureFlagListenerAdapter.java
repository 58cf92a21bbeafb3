/*
 * Tracks license owner updates from feature flags and recomputes the uid state when the owner
 * changes.
 */
package dji.sdk.realname.uid;

import dji.internal.logics.FeatureFlagLogic;

final class FeatureFlagListenerAdapter implements FeatureFlagLogic.FeatureFlagListner {

    private final UidProvider provider;

    private FeatureFlagListenerAdapter(UidProvider provider) {
        this.provider = provider;
    }

    public static FeatureFlagLogic.FeatureFlagListner create(UidProvider provider) {
        return new FeatureFlagListenerAdapter(provider);
    }

    @Override
    public void OnUpdate(String licenseOwner, boolean onlyChinaSDK) {
        // Same cap as UidProvider.loadLicenseOwner, so both values compare equally: an owner
        // longer than 20 characters keeps only its first 19.
        if (licenseOwner.length() > 20) {
            licenseOwner = licenseOwner.substring(0, 19);
        }
        if (!licenseOwner.equals(provider.licenseOwner)) {
            provider.licenseOwner = licenseOwner;
            provider.updateUidState();
        }
    }
}
