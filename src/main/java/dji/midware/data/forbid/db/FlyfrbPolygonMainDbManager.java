/*
 * Keeps one shared manager for the main polygon area database and returns the areas near a
 * position. init creates the instance once, and getInstance returns null before that. getDb
 * reopens the database under the shared lock when it is missing or a stored version preference
 * differs from NfzConfig, then reads the version row and posts a FlyfrbDbInfoEvent.
 * getNearFlyforbidArea keeps an in-memory cache of nearby polygon rows and, when pushes are
 * enabled, temporary-restriction rows, and reloads it only when needed. Every call then filters
 * the cached rows with FlyforbidUtils.extractValidArea.
 */
package dji.midware.data.forbid.db;

import android.content.Context;

import com.dji.frame.util.PathUtils;

import dji.gs.models.DjiLatLng;
import dji.internal.GeoDbKeys;
import dji.log.DJILog;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.model.FlyForbidElement;
import dji.midware.data.forbid.model.FlyfrbPolygonDbVersionModel;
import dji.midware.data.forbid.model.FlyfrbPolygonMainElement;
import dji.midware.data.forbid.model.PolygonTfrArea;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.data.model.P3.PushStatusManager;
import dji.midware.util.PreferenceUtils;
import dji.nfz.NfzConfig;
import dji.pilot.flyforbid.FlyForbidDbController;
import dji.thirdparty.afinal.FinalDb;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlyfrbPolygonMainDbManager extends FlyfrbBaseDbManager {
    public static final String POLYGON_DJI_GO_DB_NAME = "flysafe_areas_djigo.db";
    public static final String ENCRYPT_POLYGON_DJI_GO_DB_NAME = POLYGON_DJI_GO_DB_NAME + ".confumix";
    private static final String NFZ_POLYGON_DB_ALIAS = "DJIPolygonDBAlias";
    private static FlyfrbPolygonMainDbManager instance = null;
    private static final String DATABASE_VERSION = "database_version";
    private static final String DATABASE_UPDATE_STATUS = "database_update_status";
    private static final String KEY_CUR_APP_POLYGON_DB_VERSION = "key_cur_app_polygon_db_version";
    private static final int DB_VERSION_MAIN_POLYGON = 3;
    /**
     * Holds the rows from the last reload and is read and replaced without the lock.
     */
    private List<FlyForbidElement> mFlyfrbPolygonMainDbCache = new ArrayList<>();

    public static FlyfrbPolygonMainDbManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Synchronising on the class ensures concurrent init calls create one instance; later
        // calls ignore their context.
        synchronized (FlyfrbPolygonMainDbManager.class) {
            if (instance == null) {
                instance = new FlyfrbPolygonMainDbManager(context);
            }
        }

    }

    private FlyfrbPolygonMainDbManager(Context context) {
        super(context);
    }

    @Override
    public FinalDb getDb() {
        // Reopens when there is no database yet or when the stored version string differs from
        // NfzConfig's value.
        if (mFlyfrbDb == null
                || !PreferenceUtils.getString2(mContext, "key_cur_1860_database_version", "").equals(NfzConfig.getCur1860DatabaseVersion())) {
            try{
                lock.lock();
                FlyForbidDbController.getInstance().resetDb();
                // Opens the file named by GeoDbKeys.polygonDbDecryptedFileName with schema version
                // 3.
                mFlyfrbDb = FinalDb.create(mContext.getApplicationContext(), null, GeoDbKeys.polygonDbDecryptedFileName, false, DB_VERSION_MAIN_POLYGON, null);
                getVersionModel();
            } finally {
                lock.unlock();
            }
        }

        // Saves the loaded version string so that the success log is written only when it changes.
        if(mFlyfrbDb != null && !PreferenceUtils.getString2(mContext, DATABASE_VERSION, "").equals(getVersionStr())) {
            PreferenceUtils.putString2(mContext, DATABASE_VERSION, getVersionStr());
            NFZLogUtil.savedLOGD("SDK polygonDb create success " + getVersionStr() + " " + getDataTimestamp());
        }
        return mFlyfrbDb;
    }

    private void getVersionModel() {
        // Uses the first version row only; if the table is empty, the previous version model stays
        // and no event is posted.
        List<FlyfrbPolygonDbVersionModel> versionModels = mFlyfrbDb.findAll(FlyfrbPolygonDbVersionModel.class);
        if (versionModels != null && versionModels.size() > 0) {
            mDbVersionModel = versionModels.get(0);
            FlyfrbDbInfoEvent eventPolygon = new FlyfrbDbInfoEvent();
            eventPolygon.mDbType = DJIFlyForbidController.FlyforbidDataSourceType.POLYGON_APP;
            eventPolygon.mDataTimeStamp = mDbVersionModel.data_timestamp;
            eventPolygon.mDbVersion = mDbVersionModel.version;
            EventBus.getDefault().post(eventPolygon);
        }
    }

    @Override
    public String getDbAcAlias() {
        return NFZ_POLYGON_DB_ALIAS;
    }

    public List<? extends FlyForbidElement> getNearFlyforbidArea(double lat, double lng) {
        // More than 50000 in getDistance's units counts as moved. The first call is measured from
        // (0, 0), so it normally reloads.
        boolean oldPos = DJIFlyForbidController.getDistance(mRefreshDbLastPos, new DjiLatLng(lat, lng)) > 50000 ? true : false;
        if (mFlyfrbPolygonMainDbCache.size() <= 0 || oldPos || mNeedRefreshDatabase) {
            mFlyfrbPolygonMainDbCache.clear();

            List<FlyfrbPolygonMainElement> flyforbidAreas = null;
            try {
                flyforbidAreas = getDataAround(FlyfrbPolygonMainElement.class, lat, lng);
            } catch (Exception e) {
                NFZLogUtil.savedLOGE(e.getMessage());
            }
            // A null result, from a missing database or a caught exception, or an empty result
            // falls back to the full paged scan.
            if(flyforbidAreas == null || flyforbidAreas.size() == 0){
                NFZLogUtil.savedLOGE("NFZ main polygon fast check fail, use alternate slow method");
                flyforbidAreas = getDataAroundSlow(FlyfrbPolygonMainElement.class, lat, lng);
            }
            if(flyforbidAreas != null) {
                NFZLogUtil.savedLOGD("NFZ main polygon check succeed, size: " + flyforbidAreas.size());
            } else {
                NFZLogUtil.savedLOGE("NFZ main polygon check fail!!!");
            }
            // The position and flag are reset even when both queries fail, but an empty cache
            // still forces a retry on the next call.
            mRefreshDbLastPos.latitude = lat;
            mRefreshDbLastPos.longitude = lng;
            mNeedRefreshDatabase = false;
            if (flyforbidAreas != null && flyforbidAreas.size() > 0) {
                mFlyfrbPolygonMainDbCache.addAll(flyforbidAreas);
            }
            // Temporary-restriction rows are loaded only when pushes are enabled and share the
            // same cache as the polygons.
            if (PushStatusManager.getInstance().isPushEnabled()) {
                List<PolygonTfrArea> polygonTfrs = null;
                try {
                    polygonTfrs = getDataAround(PolygonTfrArea.class, lat, lng);
                    DJILog.d("FlyfrbDbManager", "in FlyfrbPolygonMainDbManager polygonTfrs list size: " + flyforbidAreas.size());
                } catch (Exception e) {
                    NFZLogUtil.savedLOGE(e.getMessage());
                }
                if(polygonTfrs == null || polygonTfrs.size() == 0) {
                    NFZLogUtil.savedLOGE("tfr polygon fast check fail, use alternate slow method");
                    polygonTfrs = getDataAroundSlow(PolygonTfrArea.class, lat, lng);
                }
                if (polygonTfrs != null) {
                    mFlyfrbPolygonMainDbCache.addAll(polygonTfrs);
                }
            }
        }
        // Filtering runs on every call, so nearby calls reuse the cache and only the validity
        // check repeats.
        List<? extends FlyForbidElement> areas = FlyforbidUtils.extractValidArea(mFlyfrbPolygonMainDbCache, mContext, lat, lng);
        return areas;
    }

    /**
     * Copies the file at fakeDbPath into the app database path for dbName, as the log line shows.
     * It then reopens the database under the lock whatever the copy result was, so getDb must have
     * opened it first. Returns whether the copy succeeded.
     */
    public boolean replaceDbFile(String dbName, String fakeDbPath) {
        //copy fakedb
        String realDbPath = mContext.getDatabasePath(dbName).getPath();
        DJILog.d("DatabaseUpdate","copy from " + fakeDbPath + " to " + realDbPath);
        boolean b = FlyforbidUtils.copyDatabaseFromPath(realDbPath, fakeDbPath);
        try {
            lock.lock();
            mFlyfrbDb.reopen();
            getVersionModel();
        } finally {
            lock.unlock();
        }
        if(mFlyfrbDb != null && !PreferenceUtils.getString2(mContext, DATABASE_VERSION, "").equals(getVersionStr())) {
            PreferenceUtils.putString2(mContext, DATABASE_VERSION, getVersionStr());
            NFZLogUtil.savedLOGD("SDK polygonDb create success " + getVersionStr() + " " + getDataTimestamp());
        }
        return b;
    }

    /**
     * If the database file under the external database path exists, it is copied using srcDbPath
     * and deleted only when the copy succeeds.
     */
    private void copyTestDbData(String srcDbPath) {

        String name = PathUtils.getDbPath(mContext, SDCARD_DB_PATH_NAME + POLYGON_DJI_GO_DB_NAME);

        File dbFile = new File(name);

        if (dbFile.exists()) {
            boolean b = FlyforbidUtils.copyDatabaseFromPath(srcDbPath, name);
            NFZLogUtil.LOGD("copy asset db to sd :" + b);
            if (b) {
                dbFile.delete();
            }
        }
    }

}
