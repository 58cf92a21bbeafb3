package dji.internal;

import dji.midware.natives.SDKRelativeJNI;

/**
 * The native values are read once, when this class is first initialized. The native library must
 * already be loaded by then; otherwise initialization fails and the class stays unusable.
 */
public class GeoDbKeys
{

    // the polygon db decrypted file name
    public static final String polygonDbDecryptedFileName = SDKRelativeJNI.native_get1860PolygonDbDecryptedFileName();

    // the polygon db aes keys
    public static final String geo1860DbAesKeys = SDKRelativeJNI.native_getGeo1860DbAESKeys();

    // the polygon db encryption ac
    public static final String dbEncryptionAc = SDKRelativeJNI.native_getDbEncryptionAc();

    // the geo android key
    public static final String geoAndroidKey = SDKRelativeJNI.native_getGeoAndroidKey();

    // the url for mobile unlocked areas
    public static final String mobileUnlockAreasUrl = SDKRelativeJNI.native_getURLForMobileUnlockAreas();

    // the TFR upgrade Key
    public static final String tfr1860UpgradeKey = SDKRelativeJNI.native_get1860TFRUpgradeKey();

    // the dji flyforbid db version key
    public static final String djiFlyForbidVersionKey = "key_cur_dji_flyforbid_version";

    // the airmap flyforbid db version key
    public static final String airmapFlyForbidVersionKey = "key_cur_airmap_flyforbid_version";

    /**
     * Stored entries are found by these string literals, not by the field names. Changing a
     * literal orphans anything already saved under the old one.
     */
    public static final String cur1860DatabaseVersionKey = "key_cur_1860_database_version";

    public static final String haveLoaded1860DbKey = "key_have_loaded_1860_db";

    /**
     * This key is used to store the current database version of FC.
     */
    public static final String currentFcDatabaseVersionKey = "key_current_fc_database_version";

    /**
     * This key is used to store the database update status.
     */
    public static final String databaseUpdateStatusKey = "database_update_status";

    public static final String geoSystemFlagKey = "geo_system_flag";

}
