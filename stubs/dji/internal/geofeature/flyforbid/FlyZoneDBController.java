// Stand-in for the drone SDK's internal class FlyZoneDBController (the SDK's internals are not available here).
package dji.internal.geofeature.flyforbid;

import dji.internal.geo.sync.SyncFileInformationItem;
import dji.thirdparty.afinal.FinalDb;

/**
 * Loads downloaded fly-zone files into the database. No file is ever downloaded here (the server
 * cannot be reached), so there is nothing to load.
 */
public class FlyZoneDBController {

    private static final FlyZoneDBController INSTANCE = new FlyZoneDBController();

    public static FlyZoneDBController getInstance() {
        return INSTANCE;
    }

    public void loadUpdatedAirmapToDataBase(SyncFileInformationItem item, String path, FinalDb db) {
    }

    public void loadUpdatedDJIDataToDatabase(SyncFileInformationItem item, FinalDb db) {
    }
}
