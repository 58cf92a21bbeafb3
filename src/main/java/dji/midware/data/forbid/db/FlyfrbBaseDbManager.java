/*
 * Manages an on-device database of restricted flight areas for subclasses that supply the database
 * through getDb() and a keystore alias name through getDbAcAlias(). The context constructor checks
 * free storage and opens the database, turning disk-full failures into a DISK_FULL_FOR_SQL event
 * on the EventBus. Write helpers all go through one ReentrantLock shared with subclasses, while
 * the read helpers call getDb() without it. getDbAliasAc derives a string from an Android keystore
 * RSA public key, or falls back to a natively supplied constant, and rereadDbByAlias saves which
 * source was used in preferences. Area lookups select rows inside a latitude/longitude box that
 * wraps at ±180°, with a paged in-memory scan as a slower fallback.
 */
package dji.midware.data.forbid.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;

import com.dji.assets.AssetPaths;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.model.FlyfrbPolygonDbVersionModel;
import dji.midware.data.forbid.model.IFlyfrbAreaTable;
import dji.midware.data.forbid.model.IFlyfrbBaseDb;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.natives.FlyForbid;
import dji.midware.util.PreferenceUtils;
import dji.pilot.flyforbid.FlyforbidUpdateService;
import dji.thirdparty.afinal.FinalDb;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.security.auth.x500.X500Principal;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteFullException;

public abstract class FlyfrbBaseDbManager {
    protected static final String SDCARD_DB_PATH_NAME = "/databases/";
    protected FinalDb mFlyfrbDb;
    protected ReentrantLock lock = new ReentrantLock();

    /**
     * Position of the last area reload, starting at (0, 0); subclasses measure the distance from
     * it to decide whether cached rows are stale.
     */
    protected DjiLatLng mRefreshDbLastPos = new DjiLatLng(0.0, 0.0);
    /**
     * When true, the next subclass lookup reloads its cache even if the position has barely moved;
     * setNeedRefreshDatabase sets it.
     */
    protected boolean mNeedRefreshDatabase = false;
    /**
     * Stays UNINIT until getDbAliasAc runs; once it becomes APP_LOCAL, later getDbAliasAc calls
     * skip the keystore and return FLYFORBID_DB_AC.
     */
    protected UseAliasType mUseAliasType = UseAliasType.UNINIT;

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    protected static final String KEY_DB_USE_ALIAS_TYPE = "key_db_use_alias_type";

    protected FlyfrbPolygonDbVersionModel mDbVersionModel;

    protected Context mContext;

    protected static final String ASSET_PARENT_PATH_POLYGON = AssetPaths.getBasePath() + "flysafe/";
    /**
     * Read from native code once, at class load; getDbAliasAc returns it whenever the keystore
     * path fails or is disabled.
     */
    protected static final String FLYFORBID_DB_AC = FlyForbid.native_getFlyfrbDbAc();

    public static class FlyfrbDbInfoEvent {
        public long mDataTimeStamp;

        public DJIFlyForbidController.FlyforbidDataSourceType mDbType;

        public String mDbVersion;
    }

    /**
     * The int values are what rereadDbByAlias saves under KEY_DB_USE_ALIAS_TYPE, and a missing
     * preference reads as SYSTEM_GENERATE's 0.
     */
    protected enum UseAliasType {
        SYSTEM_GENERATE(0),
        APP_LOCAL(1),
        UNINIT(0xff);

        private int value;

        UseAliasType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    protected FlyfrbBaseDbManager(Context context) {
        this.mContext = context.getApplicationContext();
        // The permission only gates the free-space warning; getDb() below runs either way.
        if (checkStoragePermission(context)) {
            //sdcard
            long freeSize = FlyforbidUtils.getSDFreeSize();
            NFZLogUtil.savedLOGE("db init step free size: " + freeSize);
            // A free size below 100, in the unit getSDFreeSize reports, only posts the event;
            // construction still continues.
            if (freeSize < 100) {
                EventBus.getDefault().post(FlyforbidUpdateService.FlyforbidCheckEvent.DISK_FULL_FOR_SQL);
            }
        }
        try {
            getDb();
        } catch (SQLiteFullException e) {
            e.printStackTrace();
            EventBus.getDefault().post(FlyforbidUpdateService.FlyforbidCheckEvent.DISK_FULL_FOR_SQL);
        } catch (SQLException e) {
            e.printStackTrace();
            // Other SQL errors are reported as disk-full only when their message says so; any
            // other SQLException escapes and aborts construction.
            if (e.getMessage().contains("disk is full")) {
                EventBus.getDefault().post(FlyforbidUpdateService.FlyforbidCheckEvent.DISK_FULL_FOR_SQL);
            } else {
                throw e;
            }
        }
    }

    /**
     * Leaves mContext null, skips the storage check and lets any exception from getDb() propagate.
     */
    protected FlyfrbBaseDbManager() {
        getDb();
    }

    private boolean checkStoragePermission(Context context) {
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return PackageManager.PERMISSION_GRANTED == permissionCheck;
    }

    public abstract FinalDb getDb();

    public long getDataTimestamp() {
        return mDbVersionModel != null ? mDbVersionModel.data_timestamp : 0;
    }

    public String getVersionStr() {
        return mDbVersionModel != null ? mDbVersionModel.version : null;
    }

    public abstract String getDbAcAlias();

    /**
     * Only UNINIT or SYSTEM_GENERATE try the keystore. If the alias or its certificate is missing,
     * a 1024-bit RSA pair valid for one year from now is generated under that alias. The result is
     * the Base64 form of the certificate's encoded public key. Any listed exception switches this
     * instance to APP_LOCAL for good, so every later call returns the native constant.
     */
    protected String getDbAliasAc() {
        if (mUseAliasType == UseAliasType.UNINIT || mUseAliasType == UseAliasType.SYSTEM_GENERATE) {
            try {
                KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                // An AndroidKeyStore instance must be loaded before containsAlias or
                // getCertificate can be used.
                keyStore.load(null);
                String keyAlias = getDbAcAlias();

                if (!keyStore.containsAlias(keyAlias) || keyStore.getCertificate(keyAlias) == null) {
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
                    Calendar endCalendar = Calendar.getInstance();
                    Calendar startCalendar = Calendar.getInstance();
                    endCalendar.add(Calendar.YEAR,
                            1);
                    keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(mContext)
                            .setAlias(keyAlias)
                            .setSubject(new X500Principal("CN=Custer Name, O=DJI Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(startCalendar.getTime())
                            .setEndDate(endCalendar.getTime())
                            .setKeySize(1024).build());
                    keyPairGenerator.generateKeyPair();
                    NFZLogUtil.savedLOGD("generate db alias success!");
                }
                // Set only after the key exists, so a failed generation never leaves
                // SYSTEM_GENERATE behind.
                mUseAliasType = UseAliasType.SYSTEM_GENERATE;
                return Base64.encodeToString(keyStore.getCertificate(keyAlias).getPublicKey().getEncoded(), Base64.DEFAULT);
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException | IllegalStateException | ProviderException e) {
                e.printStackTrace();
                mUseAliasType = UseAliasType.APP_LOCAL;
                NFZLogUtil.savedLOGD("generate db alias fail! exception: " + e);
            }
        }
        return FLYFORBID_DB_AC;
    }

    /**
     * True only when both the alias and its certificate exist; any keystore exception yields
     * false.
     */
    protected boolean isDbAliasExist() {
        boolean hasKey = false;
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            String keyAlias = getDbAcAlias();
            if (keyStore.containsAlias(keyAlias) && keyStore.getCertificate(keyAlias) != null) {
                hasKey = true;
            }
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            e.printStackTrace();
        }
        return hasKey;
    }

    public boolean rereadDbByAlias() {
        // Checked before getDbAliasAc because that call may create the key, which would hide
        // whether it existed beforehand.
        boolean useAliasChanged = true;
        boolean aliasExist = isDbAliasExist();
        getDbAliasAc();
        // If the key was just generated successfully, preferences are left alone and true is
        // returned. Otherwise the stored type, defaulting to 0, is compared with the current one
        // and then overwritten. Example: key present, stored 0, current SYSTEM_GENERATE (0) gives
        // false; keystore failure makes APP_LOCAL (1) differ from 0, so 1 is stored and true
        // returned.
        if (aliasExist || mUseAliasType != UseAliasType.SYSTEM_GENERATE) {
            if (mUseAliasType.getValue()
                    != PreferenceUtils.getInt2(mContext, KEY_DB_USE_ALIAS_TYPE, UseAliasType.SYSTEM_GENERATE.getValue())) {
                useAliasChanged = true;
                PreferenceUtils.putInt2(mContext, KEY_DB_USE_ALIAS_TYPE, mUseAliasType.getValue());
            } else {
                useAliasChanged = false;
                PreferenceUtils.putInt2(mContext, KEY_DB_USE_ALIAS_TYPE, mUseAliasType.getValue());
            }
        }
        return useAliasChanged;
    }

    /**
     * Each single-row write holds the shared lock for the whole getDb() call and operation.
     */
    public void save(Object info) {
        lock.lock();
        try {
            getDb().save(info);
        } finally {
            lock.unlock();
        }
    }

    public void update(Object info, String where) {
        lock.lock();
        try {
            getDb().update(info, where);
        } finally {
            lock.unlock();
        }
    }

    public void delete(Object info) {
        lock.lock();
        try {
            getDb().delete(info);
        } finally {
            lock.unlock();
        }
    }

    public void deleteAll(Class<?> info) {
        lock.lock();
        try {
            getDb().deleteAll(info);
        } finally {
            lock.unlock();
        }
    }

    public void deleteByWhere(Class<?> clz, String where) {
        lock.lock();
        try {
            getDb().deleteByWhere(clz, where);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Null or empty lists do nothing. The first item opens the batch, so every item is expected to
     * match its table class. getDb() runs before the lock is taken.
     */
    public <T> void saveManyTransaction(List<T> items) {
        if (items != null && items.size() != 0) {
            T firstItem = items.get(0);
            clearNullField(firstItem);
            FinalDb db = getDb();
            lock.lock();
            try {
                // saveManyStart, the steps and saveManyEnd must run in this order while the lock
                // is held; the finally block releases the lock even if a step throws.
                db.saveManyStart(firstItem);
                for (T item : items) {
                    clearNullField(item);
                    db.saveManyStep(item);
                }
                db.saveManyEnd();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * key must name a public field, since getField finds only public ones, including inherited
     * ones. A missing field throws a RuntimeException before any row is written. Null, empty or
     * blank-key input does nothing.
     */
    public <T> void saveManyByWhereTransct(List<T> items, String key) {
        if (items != null && items.size() != 0 && key != null && !"".equals(key)) {
            T firstItem = items.get(0);
            clearNullField(firstItem);
            Field field = null;
            try {
                field = firstItem.getClass().getField(key);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                throw new RuntimeException("can not find the field name: " + key);
            }
            if (field != null) {
                field.setAccessible(true);
                FinalDb db = getDb();
                lock.lock();
                try {
                    db.saveManyByWhereStart(firstItem, key);
                    for (T item : items) {
                        clearNullField(item);
                        try {
                            // The key value is turned into a string by concatenation, so a null
                            // field becomes "null". An item whose field cannot be read is logged
                            // and skipped.
                            db.saveManyStepByWhere(item, field.get(item) + "");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    db.saveManyEndByWhere();
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Reads do not take the lock, so they may overlap a batch write.
     */
    public <T> List<T> findAll(Class<T> clz) {
        return getDb().findAll(clz);
    }

    public <T> List<T> findAllByWhere(Class<T> clz, String where) {
        return getDb().findAllByWhere(clz, where);
    }

    /**
     * @param cz  table class
     * @return size
     */
    public int getTableCount(Class<?> cz) {
        // getDb() is called three times; 0 is returned only when it yields null. checkTableExist
        // supplies the table name that the count query needs.
        if (getDb() != null) {
            String sql = "SELECT COUNT(*) AS c FROM " + getDb().checkTableExist(cz).getTableName();
            return getDb().findDbModelBySQL(sql).getInt("c");
        }
        return 0;
    }

    /**
     * Only IFlyfrbBaseDb rows are normalised before saving; other objects are written unchanged.
     */
    private void clearNullField(Object item) {
        if (item instanceof IFlyfrbBaseDb) {
            ((IFlyfrbBaseDb) item).handleNullField();
        }
    }

    public void setNeedRefreshDatabase(boolean needRefresh) {
        mNeedRefreshDatabase = needRefresh;
    }

    protected <T> List<T> getDataAround(Class<T> clazz, double lat, double lng) {
        return getDataAroundWithFactor(clazz, lat, lng, 1.0F);
    }

    // Queries rows inside a lat/lng box around the point, wrapping the longitude range at +/-180.
    protected <T> List<T> getDataAroundWithFactor(Class<T> clazz, double lat, double lng, float factor) {
        FinalDb db = getDb();
        // Returns null rather than an empty list when no database is open, so callers must check
        // for it.
        if (db == null) {
            return null;
        }
        // Locale.US keeps '.' as the decimal separator in the SQL on any device locale; all bounds
        // are exclusive.
        String where = String.format(Locale.US, " lat<'%f' and lat>'%f' and lng<'%f' and lng>'%f'", lat + 1 * factor, lat - 1 * factor, lng + 1 * factor, lng - 1 * factor);
        // Example: lat 10, lng -179.5, factor 1 gives -179.5 < -179, so the longitude test becomes
        // lng < -178.5 or lng > 179.5 and picks up rows across the antimeridian.
        if (lng < -180 + 1 * factor) {
            where = String.format(Locale.US, " lat<'%f' and lat>'%f' and (lng<'%f' or lng>'%f')", lat + 1 * factor, lat - 1 * factor, lng + 1 * factor, lng - 1 * factor + 360.0);
        } else if (lng > 180 - 1 * factor) {
            where = String.format(Locale.US, " lat<'%f' and lat>'%f' and (lng>'%f' or lng<'%f')", lat + 1 * factor, lat - 1 * factor, lng - 1 * factor, lng + 1 * factor - 360.0);
        }
        List<T> areas = db.findAllByWhere(clazz, where);
        return areas;
    }

    /**
     * Reads the whole table in pages of 2000 rows and filters the rows around the point in memory.
     */
    protected <T> List<T> getDataAroundSlow (Class<T> clazz, double lat, double lng) {
        List<T> result = new ArrayList<>();
        // getLat and getLng are reachable only through IFlyfrbAreaTable, so any other class gets
        // an empty list.
        if(!IFlyfrbAreaTable.class.isAssignableFrom(clazz)){
            return result;
        }

        final FinalDb flyfrbDb = getDb();
        List<T> allData = new ArrayList<>();
        // Pages are ordered by area_id, and the limit string is "offset,count", here "0,2000".
        allData = flyfrbDb.findAll(clazz, "area_id",0 + "," + 2000);
        if (allData == null) return result;
        long offset = 0;
        while (allData.size() > 0) {
            // Walking each page backwards puts matches into the result in reverse order within
            // that page.
            for (int i = allData.size() - 1; i >= 0; i--) {
                T dataPoint = allData.get(i);
                double dataLat = ((IFlyfrbAreaTable) dataPoint).getLat();
                double dataLon = ((IFlyfrbAreaTable) dataPoint).getLng();
                // Uses a fixed half-width of 1 degree, the same box as getDataAround with factor
                // 1.
                if (lng < -180 + 1) {
                    if (dataLat < lat + 1 && dataLat > lat - 1
                            && (dataLon < lng + 1 || dataLon > lng - 1 + 360.0)) {
                        result.add(dataPoint);
                    }
                } else if (lng > 180 - 1 ) {
                    if (dataLat < lat + 1 && dataLat > lat - 1
                            && (dataLon > lng - 1 || dataLon < lng + 1 - 360.0)) {
                        result.add(dataPoint);
                    }
                } else {
                    if (dataLat < lat + 1 && dataLat > lat - 1
                            && dataLon < lng + 1 && dataLon > lng - 1) {
                        result.add(dataPoint);
                    }
                }
            }
            allData.clear();
            // The offset grows by 2000 per page, and the loop stops at the first empty page.
            offset += 2000;
            allData = flyfrbDb.findAll(clazz, "area_id", offset + "," + 2000);
        }
        return result;
    }
}
