/*
 * Keeps the fly-zone database state in the app preferences under the key database_update_status,
 * stored as the int value of a FlyZoneDatabaseState. checkRemoteVersion first marks the state
 * INITIALIZING, then asks DataCenter for version info and, when a reply parses, stores the state
 * mapped from its status. compareAppAndRemoteVersion sets the state offline by comparing numeric
 * forms of version strings built by getVersionNumber. The single shared instance also keeps the
 * last parsed reply.
 */
package dji.common;

import android.content.Context;

import com.dji.frame.util.JsonUtil;

import dji.common.flightcontroller.flyzone.FlyZoneDatabaseState;
import dji.log.DJILog;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.midware.server.DataCenter;
import dji.midware.util.PreferenceUtils;
import dji.pilot.flyforbid.model.ForbidInfo;
import dji.thirdparty.afinal.http.AjaxCallBack;

public class SDKUtil {

    /**
     * Holds the last reply parsed in the success callback of checkRemoteVersion; it is overwritten
     * on each success and becomes null when parsing yields null.
     */
    private ForbidInfo model;

    private SDKUtil() {
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    private static class LazyHolder {
        private static final SDKUtil INSTANCE = new SDKUtil();
    }

    public static SDKUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 转换版本号为数值，便于比较
     *
     * @param version 版本号
     * @return 版本号对应的long值
     */
    private long getVersionNumber(String version) {
        // Each dot-separated part is parsed as an int, which drops leading zeros, then the parts
        // are joined and the dots removed: "01.02.10" gives 1, 2 and 10, then "1.2.10", then 1210.
        // A non-numeric part throws NumberFormatException.
        String[] versionArray = version.split("\\.");
        StringBuilder strVersion = new StringBuilder();
        for (int i = 0; i < versionArray.length; i++) {
            Integer.parseInt(versionArray[i]);
            strVersion.append(Integer.parseInt(versionArray[i]));
            if (i != versionArray.length - 1) {
                strVersion.append(".");
            }
        }
        return Long.parseLong(strVersion.toString().replace(".", ""));
    }

    /**
     * 将http返回的实体model中的状态转换为枚举
     *
     * @param model model
     * @return enum
     */
    private FlyZoneDatabaseState transformModelStatus(ForbidInfo model) {
        // Status 0 maps to OUT_OF_DATE and 1 to UP_TO_DATE; any other value maps to UNKNOWN.
        return model.status == 0 ? FlyZoneDatabaseState.OUT_OF_DATE : model.status == 1 ? FlyZoneDatabaseState.UP_TO_DATE : FlyZoneDatabaseState.UNKNOWN;
    }

    public void checkRemoteVersion(final Context mContext,
                                   final String localVersion,
                                   DataCenter dataCenter) {
        // Written before any request, so readers see INITIALIZING until a reply arrives. A null
        // localVersion, a failed request or an unparsable reply all leave this value in place.
        PreferenceUtils.putInt2(mContext, "database_update_status", FlyZoneDatabaseState.INITIALIZING.value());
        if (localVersion != null) {
            dataCenter.requestVersionInfo(localVersion, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DJILog.d("VersionState", "checkRemoteVersion on failed: " + strMsg);
                }

                @Override
                public void onStart(boolean firstConnect) {
                }

                @Override
                public void onLoading(long count, long current) {
                }

                @Override
                public void onSuccess(String data) {
                    model = JsonUtil.fromJson(data, ForbidInfo.class);
                    // A reply that does not parse is only logged, so the stored state stays
                    // INITIALIZING.
                    if (model == null) {
                        DJILog.d("VersionState", "get rModel" + data);
                        return;
                    }
                    PreferenceUtils.putInt2(mContext, "database_update_status", transformModelStatus(model).value());
                    DJILog.d("VersionState", "get rModel status " + model.status);
                }
            });
        }
    }

    /**
     * 离线缓存比对
     *
     * @param mContext context
     * @return 缓存数据库版本
     */
    public String compareAppAndRemoteVersion(final Context mContext, String flycVersion, String localVersion) {
        String cacheDBVersion = "";
        if (localVersion == null || localVersion.isEmpty()) {
            cacheDBVersion = FlyfrbPolygonMainDbManager.getInstance().getVersionStr();
            if (localVersion == null || localVersion.isEmpty()) {
                return "00.00.00.00";
            }
        }

        long cacheDBVersionNumber = getVersionNumber(cacheDBVersion);
        long flightControllerVersionNumber = getVersionNumber(flycVersion);
        DJILog.d("VersionState", "off line cache db version" + cacheDBVersionNumber);
        DJILog.d("VersionState", "off line flightcontroller version" + flightControllerVersionNumber);
        FlyZoneDatabaseState state;
        // A flight controller version numerically below the cache version marks the database
        // OUT_OF_DATE. An equal or higher version marks it UP_TO_DATE.
        if (flightControllerVersionNumber < cacheDBVersionNumber) {
            state = FlyZoneDatabaseState.OUT_OF_DATE;
            DJILog.d("VersionState", "checkRemoteVersion off line " + state);
            PreferenceUtils.putInt2(mContext, "database_update_status", state.value());
        } else {
            state = FlyZoneDatabaseState.UP_TO_DATE;
            DJILog.d("VersionState", "checkRemoteVersion off line " + state);
            PreferenceUtils.putInt2(mContext, "database_update_status", state.value());
        }
        return cacheDBVersion;
    }
}
