/*
 * Wraps a whitelist License as a circular unlock zone whose center and radius come from the
 * license's three float values, keeping both raw timestamps and formatted strings. setEnabled
 * forwards the toggle to DJIWhiteListManager and mirrors it locally only after a successful
 * result. translateToWhiteListLicense rebuilds a License from a zone's getters, writing each value
 * back to the license field it was read from.
 */
package dji.common.flightcontroller.flyzone;

import dji.common.DJIFlyForbidError;
import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.logics.whitelist.DJIWhiteListManager;
import dji.internal.logics.whitelist.licenses.LicenseType;
import dji.internal.logics.whitelist.licenses.QuadFloatLicense;
import dji.internal.logics.whitelist.licenses.License;
import dji.pilot.flyunlimit.callback.FlyUnlimitCallbacks;
import dji.sdksharedlib.util.TimeFormatUtils;

public class IndividualUnlockZone {
    private final int ID;
    private final LocationCoordinate2D center;
    private final String endTime;
    private final int endTimeStamp;
    private final int index;
    private final boolean isExpired;
    /**
     * The only non-final field; it changes only when setEnabled receives a null error.
     */
    private boolean isEnabled;
    private final byte[] liscenseAllBytes;
    private final int level;
    private final License license;
    private final String name;
    private final float radius;
    private final String startTime;
    private final int startTimeStamp;

    /**
     * Expects a QuadFloatLicense, since any other License subtype makes the casts throw
     * ClassCastException. The first and second floats become the center coordinates and the third
     * becomes the radius.
     */
    public IndividualUnlockZone(License license) {
        this.license = license;
        this.name = license.getName();
        this.isEnabled = license.isEnabled();
        this.isExpired = license.isPermanent();
        this.radius = ((QuadFloatLicense) license).getThird();
        this.center = new LocationCoordinate2D(((QuadFloatLicense) license).getFirst(), ((QuadFloatLicense) license).getSecond());
        this.startTimeStamp = license.getProductId();
        this.endTimeStamp = license.getDeviceId();
        // Both strings use the pattern yyyy-MM-dd HH:mm:ss and are computed once here, alongside
        // the raw values stored above.
        this.startTime = TimeFormatUtils.formatTimestamp(license.getProductId(), "yyyy-MM-dd HH:mm:ss");
        this.endTime = TimeFormatUtils.formatTimestamp(license.getDeviceId(), "yyyy-MM-dd HH:mm:ss");
        this.level = license.getLevel();
        this.index = license.getIndex();
        this.ID = license.getCount();
        this.liscenseAllBytes = license.getPayload();
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getLevel() {
        return this.level;
    }

    public LocationCoordinate2D getCenter() {
        return this.center;
    }

    public String getName() {
        return this.name;
    }

    public float getRadius() {
        return this.radius;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    /**
     * Until the manager reports back, isEnabled keeps its old value. On failure it stays
     * unchanged, and the forbid error is converted with DJIError.getDJIError before it reaches the
     * callback.
     */
    public void setEnabled(final boolean enabled, final CommonCallbacks.CompletionCallback callback) {
        DJIWhiteListManager.getInstance().setLicenseEnabled(this.license, enabled, new FlyUnlimitCallbacks.ResultCallback() {
            @Override
            public void onResult(DJIFlyForbidError error) {
                if (error == null) {
                    IndividualUnlockZone.this.isEnabled = enabled;
                    CallbackUtils.onSuccess(callback);
                    return;
                }
                CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
            }
        });
    }

    public int getStartTimeStamp() {
        return this.startTimeStamp;
    }

    public int getEndTimeStamp() {
        return this.endTimeStamp;
    }

    /**
     * Returns the stored array itself, so writes by the caller change the bytes this zone later
     * passes to translateToWhiteListLicense.
     */
    public byte[] getLicenseAllBytes() {
        return this.liscenseAllBytes;
    }

    public int getIndex() {
        return this.index;
    }

    public int getID() {
        return this.ID;
    }

    /**
     * Reads only from the argument, not from this instance. The type is always CIRCLE_UNLOCK_AREA.
     * The start and end timestamps go back into product and device id, isExpired into permanent,
     * and ID into count.
     */
    public License translateToWhiteListLicense(IndividualUnlockZone individualUnlockZone) {
        return new License.Builder().withName(individualUnlockZone.getName()).withProductId(individualUnlockZone.getStartTimeStamp()).withDeviceId(individualUnlockZone.getEndTimeStamp()).withType(LicenseType.CIRCLE_UNLOCK_AREA).withLevel(individualUnlockZone.getLevel()).withPayload(individualUnlockZone.getLicenseAllBytes()).withEnabled(individualUnlockZone.isEnabled()).withPermanent(individualUnlockZone.isExpired()).withCount(individualUnlockZone.getID()).withIndex(individualUnlockZone.getIndex()).build();
    }
}
