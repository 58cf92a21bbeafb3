/*
 * Keeps the local no-fly-zone release-limit database current by talking to remote servers and
 * passing location updates into a StageOneStateMachine that decides when to refresh.
 * requestNfzParams fetches and signature-checks server parameters. It stores the country code,
 * data source and AirMap API key that downloadDataFromServer later puts into its signed request
 * URL. downloadDataFromServer saves the returned release_limits rows through FlyforbidDbManager on
 * the handler thread and reports through a DataUpdateCallback. updateLocation forwards positions
 * to the state machine and calls requestRefresh when lastLocation is unavailable or stale, while
 * onLocationChanged records the time and place that staleness is measured against.
 */
package dji.pilot.flyforbid;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dji.frame.util.JsonUtil;
import com.dji.frame.util.StringUtil;

import dji.gs.models.DjiLatLng;
import dji.logic.geo.GeoFeatureUtil;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.security.SignatureUtil;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.db.FlyforbidDbManager;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.util.NetworkChecker;
import dji.midware.util.PreferenceUtils;
import dji.nfz.NfzConfig;
import dji.nfz.NfzUrls;
import dji.pilot.flyforbid.jsonbean.FlyforbidServerResult;
import dji.pilot.flyforbid.jsonbean.FlyforbidServerResultAirMap;
import dji.pilot.flyforbid.update.state.FlyfrbUpdateHelper;
import dji.pilot.flyforbid.update.state.StageOneStateMachine;
import dji.pilot.flyunlimit.DJIFlyUnlimitManager;
import dji.pilot.flyunlimit.callback.DataUpdateCallback;
import dji.pilot.flyunlimit.callback.NfzParamsCallback;
import dji.pilot.flyunlimit.http.FlyunlimitHttpClient;
import dji.pilot.flyunlimit.jsonbean.DJINoFlyZoneParamsResult;
import dji.thirdparty.afinal.FinalHttp;
import dji.thirdparty.afinal.http.AjaxCallBack;
import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class FlyforbidDataUpdateManager {
    private static final String TAG = "FlyforbidDataUpdateManager";
    /**
     * Runs on the looper of the thread passed to the constructor; downloadDataFromServer posts
     * response parsing and database writes to it, so they happen off the HTTP callback thread.
     */
    private Handler handler;
    private Context context;
    private FlyforbidDbManager dbManager;
    private StageOneStateMachine updateHandler;
    private FlyforbidEventManager eventManager;

    /**
     * Stays at this default until requestNfzParams succeeds; then it is set from result.country
     * and sent both in the download URL and inside the signed string.
     */
    private String countryCode = "unknown";
    /**
     * Selects which JSON model and branch handleSuccess uses: only "airmap" and "dji" are handled,
     * and any other value leaves the callback uncalled. requestNfzParams overwrites it with
     * result.type.
     */
    private String dataSource = "airmap";
    /**
     * Position and time recorded by onLocationChanged; updateLocation compares incoming fixes
     * against them through FlyfrbUpdateHelper.isLocationStale, and requestRefresh resets the
     * position to (0, 0).
     */
    private DjiLatLng lastLocation = new DjiLatLng(0, 0);
    private long lastUpdateTime = 0;
    /**
     * Never reassigned in this class, so it stays 0; it fills the slot directly after the server
     * URL in the download request.
     */
    private long lastTimestamp = 0;

    public FlyforbidDataUpdateManager(Context context, HandlerThread flyforbidDataUpdateHandlerThread, FlyforbidEventManager eventManager) {
        this.context = context.getApplicationContext();
        this.dbManager = FlyforbidDbManager.getInstance();
        this.handler = new Handler(flyforbidDataUpdateHandlerThread.getLooper());
        this.eventManager = eventManager;
        // The state machine holds a reference back to this manager and is started at once, so it
        // can receive messages from updateLocation and requestRefresh as soon as construction
        // ends.
        this.updateHandler = new StageOneStateMachine(TAG, this);
        updateHandler.start();
    }

    /**
     * Downloads release-limit rows near (lat, lng) from the own server or the AirMap endpoint and
     * saves them. Precondition: the stored key_cur_airmap_flyforbid_version must equal the current
     * app version, otherwise the callback fails at once and no request is sent. Success is
     * reported on the handler thread with a source type matching dataSource; HTTP errors are
     * reported on whatever thread the client delivers onFailure.
     */
    private void downloadDataFromServer(final double lat, final double lng, final boolean isOwnServer,
                                        final DataUpdateCallback callback) {
        final String currentLocalAirMapDbVersion = PreferenceUtils.getString2(context, "key_cur_airmap_flyforbid_version", "");
        if (!currentLocalAirMapDbVersion.equals(NfzConfig.getAppVersion())) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String serverUrl;
        String appVersion = NfzConfig.getAppVersion();

        // Milliseconds since the epoch, formatted once so the same text goes into both the URL and
        // the signed string.
        String timeStamp = String.format(Locale.getDefault(), "%d", System.currentTimeMillis());
        String otherUrl = "&version=1.3&lat=%s&lng=%s&country=%s&os=%s&appVersion=%s&timestamp=%s&signature=%s&datasource=%s";
        if (isOwnServer) {
            serverUrl = NfzUrls.getOwnServerDataUrl();
        } else {
            serverUrl = NfzUrls.getAirmapDataUrl();
        }
        // The signed string joins the values with no separators, with a literal 0 in the position
        // where the URL carries lastTimestamp. Example: lat 22.5, lng 113.9 and country unknown
        // give a string beginning "22.5113.9unknownandroid".
        String originalStr = "" + lat + lng + countryCode + "android" + appVersion + 0 + timeStamp + dataSource;
        String signature = SignatureUtil.sign(originalStr, NfzConfig.getSignKey());

        // Argument order is serverUrl, then lastTimestamp, then the eight placeholders of otherUrl
        // in order; after formatting, any space, such as one inside a country name, becomes '+'.
        String url = String.format(Locale.getDefault(), "%s%s" + otherUrl, serverUrl, lastTimestamp, lat, lng,
                countryCode, "android", appVersion, timeStamp, signature, dataSource).replace(' ', '+');

        NFZLogUtil.savedLOGD("*****Update data from server start. Source: " + dataSource);
        FinalHttp fh = FlyunlimitHttpClient.getFinalHttp();
        // Only the AirMap request gets the X-API-Key header, using the key stored by
        // requestNfzParams.
        if (!isOwnServer) {
            fh.addHeader("X-API-Key", DJIFlyUnlimitManager.getAirmapApiKey());
        }
        fh.get(url, new AjaxCallBack() {
            @Override
            public void onStart(boolean isSuccess) {
            }

            // Not an override; onSuccess below calls it with the response body cast to String.
            public void handleSuccess(final String t) {
                NFZLogUtil.LOGD("*********downloadDataFromServer onSuccess: type: " + dataSource);
                // Parsing and the database transaction run on the handler's thread, and dataSource
                // is read there when the Runnable runs, not when the request was sent.
                handler.post(new Runnable() {
                    public void run() {
                        if (dataSource.equals("airmap")) {
                            NFZLogUtil.LOGD("get airmap data onSuccess");
                            // A null model or a missing release_limits list counts as a failure
                            // and is handled in the else branch.
                            FlyforbidServerResultAirMap model = JsonUtil.fromJson(t, FlyforbidServerResultAirMap.class);
                            if (model != null && model.release_limits != null) {
                                try {
                                    // Rows are saved matched on area_id. A save exception is
                                    // printed and the callback reports failure.
                                    dbManager.saveManyByWhereTransct(model.release_limits, "area_id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    return;
                                }
                                if (model != null && model.release_limits != null) {
                                    NFZLogUtil.savedLOGD("Update data from server saved done, size: " + model.release_limits.size());
                                }
                                if (!isOwnServer) {
                                    NFZLogUtil.savedLOGD("*****Update data from own server");
                                }
                                if (callback != null) {
                                    callback.onSuccess(DJIFlyForbidController.FlyforbidDataSourceType.AIRMAP);
                                }
                            } else {
                                NFZLogUtil.savedLOGE("Update data from server fail!!! Result null");
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } else if (dataSource.equals("dji")) {
                            NFZLogUtil.LOGD("get dji data onSuccess");
                            // Follows the same flow as the airmap branch, using
                            // FlyforbidServerResult and reporting DJI as the source.
                            FlyforbidServerResult result = JsonUtil.fromJson(t, FlyforbidServerResult.class);
                            if (result != null && result.release_limits != null) {
                                try {
                                    dbManager.saveManyByWhereTransct(result.release_limits, "area_id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    return;
                                }

                                if (result != null && result.release_limits != null) {
                                    NFZLogUtil.savedLOGD("Update data from server saved done, size: " + result.release_limits.size());
                                }
                                if (callback != null) {
                                    callback.onSuccess(DJIFlyForbidController.FlyforbidDataSourceType.DJI);
                                }
                            } else {
                                NFZLogUtil.savedLOGE("Update data from server fail!!! Result null");
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                NFZLogUtil.savedLOGE("********Update data from server onFailure: " + strMsg);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(Object result) {
                // The response arrives as an Object; the cast assumes the client delivers the body
                // as a String.
                handleSuccess((String) result);
            }
        });
    }

    /**
     * Forgets the last position and sends MSG_RESET so the state machine starts its update cycle
     * over.
     */
    public void requestRefresh() {
        lastLocation = new DjiLatLng(0, 0);
        this.updateHandler.sendMessage(StageOneStateMachine.MSG_RESET);
    }

    /**
     * Both network checks must pass, otherwise the fix is dropped. Each fix that passes is first
     * sent as MSG_LOCATION. A refresh follows only if lastLocation is not available, or if
     * isLocationStale, given lastUpdateTime, judges it outdated against the new fix.
     */
    public void updateLocation(double latitude, double longitude) {
        if (NetworkChecker.isNetworkAvailable() && DJINetWorkReceiver.isNetworkConnected(context)) {
            this.updateHandler.sendMessage(StageOneStateMachine.MSG_LOCATION, new DjiLatLng(latitude, longitude));
            if (!lastLocation.isAvailable() ||
                    FlyfrbUpdateHelper.isLocationStale(latitude, longitude, lastLocation.latitude, lastLocation.longitude, this.lastUpdateTime)) {
                requestRefresh();
            }
        }
    }

    /**
     * AirMap variant of downloadDataFromServer, which adds the X-API-Key header.
     */
    public void fetchAirmapData(double lat, double lng, DataUpdateCallback callback) {
        downloadDataFromServer(lat, lng, false, callback);
    }

    /**
     * Asks the parameters endpoint which country and data source apply at (lat, lng), and fails
     * through the callback when no network is available. The country sent and signed is the
     * literal "United States", and the timestamp is raw milliseconds.
     */
    public void requestNfzParams(final double lat, final double lng, final NfzParamsCallback callback) {
        if (!NetworkChecker.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String serverUrl = NfzUrls.getNfzParamsUrl();

        String urlParams = "lat=%s&lng=%s&country=%s&os=%s&appVersion=%s&timestamp=%s&signature=%s";
        String appVersion = NfzConfig.getAppVersion();
        long currentTimeMillis = System.currentTimeMillis();
        NFZLogUtil.LOGD("requestNfzParams : " + lat + lng + "United Statesandroid" + appVersion + currentTimeMillis);
        // The signed string is lat, lng, "United Statesandroid", the app version and the time
        // joined without separators, matching the values placed in the URL.
        String originalStr = "" + lat + lng + "United Statesandroid" + appVersion + (currentTimeMillis);
        String signature = SignatureUtil.sign(originalStr, NfzConfig.getSignKey());

        String url = String.format("%s" + urlParams, serverUrl, lat, lng, "United States", "android", appVersion, currentTimeMillis, signature);

        FinalHttp fh = FlyunlimitHttpClient.getFinalHttp();
        // Turns the space in "United States" into '+' so the query stays a single token.
        url = url.replace(' ', '+');
        NFZLogUtil.savedLOGD("*****Request NFZ params start, pos: " + lat + " " + lng + ", kalost: " + NfzUrls.kalost);
        fh.get(url, new AjaxCallBack() {
            @Override
            public void onStart(boolean isSuccess) {
            }

            public void handleSuccess(String t) {
                NFZLogUtil.LOGD("requestNfzParams onSuccess: " + t);
                DJINoFlyZoneParamsResult result = JsonUtil.fromJson(t, DJINoFlyZoneParamsResult.class);
                // Checks run in this order: unparsable body, an "expired" mark compared
                // case-insensitively, then the response signature; only a signature match reaches
                // the status check.
                if (result == null) {
                    NFZLogUtil.savedLOGE("Request NFZ params fail!!! Result null");
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else if (!StringUtil.isEmpty(result.mark) && result.mark.compareToIgnoreCase("expired") == 0) {
                    EventBus.getDefault().post(FlyforbidUpdateService.FlyforbidCheckEvent.appExpired);
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else if (result.signature != null && result.signature.compareTo(SignatureUtil.sign(String.format("%d%d%s%s%s%s", result.status, result.time,
                        result.country, result.type, result.url_key, result.url), NfzConfig.getSignKey())) == 0) {
                    // Only status 200 writes settings; any other status fails without changing
                    // stored values.
                    if (result.status == 200) {
                        NFZLogUtil.savedLOGD("Request NFZ params onSuccess, data source: " + result.type + " country: " + result.country);
                        PreferenceUtils.putString2(context, "key_fly_forbid_data_source", result.type);
                        boolean openGeo = PreferenceUtils.getBoolean2(context, "key_open_geo", true);
                        // If Geo is disabled or the key_open_geo preference is false, the stored
                        // data source is forced to "dji", overriding result.type.
                        if (!GeoFeatureUtil.isGeoEnabled() || !openGeo) {
                            PreferenceUtils.putString2(context, "key_fly_forbid_data_source", "dji");
                        }
                        // Geo mode depends only on result.type and GeoFeatureUtil, not on
                        // key_open_geo, and posts OPENED or CLOSED to match.
                        if (result.type.equals("airmap") && GeoFeatureUtil.isGeoEnabled()) {
                            PreferenceUtils.putBoolean2(context, "key_cur_use_geo_system", true);
                            EventBus.getDefault().post(DJIFlyForbidController.GeoStatusEvent.OPENED);
                            PreferenceUtils.putBoolean2(context, "geo_system_flag", true);
                        } else {
                            PreferenceUtils.putBoolean2(context, "key_cur_use_geo_system", false);
                            EventBus.getDefault().post(DJIFlyForbidController.GeoStatusEvent.CLOSED);
                            PreferenceUtils.putBoolean2(context, "geo_system_flag", false);
                        }
                        PreferenceUtils.putLong2(context, "key_dji_server_time", result.time);
                        // These in-memory fields take the server values even when the stored data
                        // source was forced to "dji"; downloadDataFromServer then uses them for
                        // its URL and branch choice.
                        countryCode = result.country;
                        dataSource = result.type;
                        // The API key is set for the running session and also persisted under
                        // sp_key_airmap_api_key.
                        DJIFlyUnlimitManager.setAirmapApiKey(result.url_key);
                        PreferenceUtils.putString2(context, "sp_key_airmap_api_key", result.url_key);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        NFZLogUtil.savedLOGE("Request NFZ param fail!!! Status wrong: " + result.status);
                    }
                } else {
                    NFZLogUtil.savedLOGE("Request NFZ params fail!!! Signature wrong");
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure();
                }
                NFZLogUtil.savedLOGE("Request NFZ param onFailure: " + strMsg + "\n" + errorNo + "\n" + t.getMessage());
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }
        });
    }

    /**
     * Records the fix and time that updateLocation measures staleness against, then asks the event
     * manager to refresh with REFRESH_CACHE.
     */
    public void onLocationChanged(double lat, double lng) {
        lastUpdateTime = System.currentTimeMillis();
        lastLocation = new DjiLatLng(lat, lng);
        eventManager.refreshData(DJIFlyForbidController.RefreshFlyfrbDataState.REFRESH_CACHE);
    }

    /**
     * Own-server variant of downloadDataFromServer; no API-key header is added.
     */
    public void fetchOwnServerData(double lat, double lng, DataUpdateCallback callback) {
        downloadDataFromServer(lat, lng, true, callback);
    }
}
