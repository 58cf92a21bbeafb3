// Stand-in for the drone SDK's internal class DJIFlyForbidController (the SDK's internals are not available here).
package dji.midware.data.forbid;

import android.content.Context;

import dji.gs.models.DjiLatLng;
import dji.internal.GeoDbKeys;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.midware.data.forbid.model.FlyForbidElement;
import dji.thirdparty.afinal.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The fly-zone controller: its zone and unlock-record database, the zones found around the
 * aircraft and the airport-warning state. No fly-zone data or unlock record reaches this
 * stand-in (the servers cannot be reached, and login and unlocking are refused), so its tables
 * stay empty and no zone is found.
 */
public class DJIFlyForbidController {

    public enum AirportWarningAreaTakeoffState {
        INSIDE
    }

    public enum FlyforbidDataSourceType {
        POLYGON_APP,
        AIRMAP,
        DJI
    }

    /** Whether the GEO zone system was switched on or off; posted on the event bus. */
    public enum GeoStatusEvent {
        OPENED,
        CLOSED
    }

    private static final double EARTH_RADIUS_M = 6371000.0;
    private static DJIFlyForbidController instance;

    private final FinalDb db;
    private final List<FlyForbidElement> checkResult = new ArrayList<FlyForbidElement>();
    /** Set by a zone check that finds the aircraft in an airport warning area; no check runs here. */
    private AirportWarningAreaTakeoffState airportWarningAreaTakeoffState;
    /** Whether the flight controller unlocks zones by licence; none has said so here. */
    private boolean useLicenseUnlock;

    private DJIFlyForbidController(Context context) {
        this.db = FinalDb.create(context, null, "flyforbid", false, 1, null);
    }

    public static synchronized DJIFlyForbidController getInstance(Context context) {
        if (instance == null) {
            instance = new DJIFlyForbidController(context);
        }
        return instance;
    }

    public static DJIFlyForbidController getInstance() {
        return getInstance(null);
    }

    public FinalDb getDb() {
        return db;
    }

    public List<UnlimitAreaRecordElement> getUnlimitAreaRecordElementsFromDataBase(String account) {
        return db.findAll(UnlimitAreaRecordElement.class);
    }

    public List<FlyForbidElement> getCheckResult() {
        return checkResult;
    }

    public AirportWarningAreaTakeoffState getAirportWarningAreaTakeoffState() {
        return airportWarningAreaTakeoffState;
    }

    public boolean useLicenseUnlock() {
        return useLicenseUnlock;
    }

    /** Unlock records are never received here, so there is no removed list to refresh. */
    public void refreshRemovedList(String account, String serialNumber) {
    }

    /** Drops the zones found so far; the next check reads the database again. */
    public void refreshDatabase() {
        checkResult.clear();
    }

    /** Puts a downloaded polygon database in place of the current one. */
    public void replaceSDKDbFile(String path) {
        FlyfrbPolygonMainDbManager manager = FlyfrbPolygonMainDbManager.getInstance();
        if (manager != null) {
            manager.replaceDbFile(GeoDbKeys.polygonDbDecryptedFileName, path);
        }
    }

    /** Great-circle distance in meters. */
    public static double getDistance(DjiLatLng from, DjiLatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Posted when the stored fly-zone data changed and the cached zones must be reloaded. */
    public enum RefreshFlyfrbDataState {
        REFRESH_CACHE
    }
}
