/*
 * Fetches temporary-flight-restriction polygons for a position from a server, stores them through
 * FlyfrbPolygonMainDbManager, and pushes the stored blob to a connected device with
 * FlyforbidAreaUpdate commands. A StageThreeStateMachine receives location and reset messages.
 * handleLocationUpdate and the network-connect event decide when to reset it, using
 * requestLocation, lastRequestTime and lastFetchedLocation. Device sync is a sequence: compareUuid
 * records the local uuid and queries the device in mode 0, uploadRemoteData sends the decoded data
 * in mode 1 chunks through uploadRemoteDataStep, and finishUpload closes with mode 2 and posts the
 * recorded uuid as a checksum.
 */
package dji.pilot.flyforbid;

import android.content.Context;
import android.util.Base64;

import com.dji.frame.util.JsonUtil;

import dji.gs.models.DjiLatLng;
import dji.internal.GeoDbKeys;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.interfaces.DataCallback;
import dji.midware.security.SignatureUtil;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.midware.data.forbid.model.PolygonTfrArea;
import dji.midware.data.forbid.model.PolygonTfrRemoteData;
import dji.midware.data.forbid.model.PolygonTfrServerModel;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.data.model.P3.FlyforbidAreaUpdate;
import dji.midware.data.model.P3.PushStatusManager;
import dji.midware.util.NetworkChecker;
import dji.nfz.NfzUrls;
import dji.pilot.flyforbid.update.state.FlyfrbUpdateHelper;
import dji.pilot.flyforbid.update.state.StageThreeStateMachine;
import dji.pilot.flyunlimit.callback.NfzParamsCallback;
import dji.pilot.flyunlimit.callback.UuidCompareCallback;
import dji.pilot.flyunlimit.http.FlyunlimitHttpClient;
import dji.thirdparty.afinal.FinalHttp;
import dji.thirdparty.afinal.http.AjaxCallBack;
import dji.thirdparty.afinal.http.AjaxParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class FlyfrbPolygonDataUpdateManager {

    private static final String TAG = "FlyfrbPolygonDataUpdateManager";
    private Context context;

    private StageThreeStateMachine handler;
    /**
     * Position and time set by updateRequestLocation; handleLocationUpdate forces a refresh when
     * this position is not available or isLocationStale judges it outdated.
     */
    private DjiLatLng requestLocation = new DjiLatLng(0, 0);
    private long lastRequestTime = 0;
    /**
     * Latest fix seen by handleLocationUpdate, read by the network-connect handler to decide
     * whether to reset.
     */
    private DjiLatLng lastLocation = new DjiLatLng(0, 0);
    /**
     * Where the stored TFR data was fetched; the constructor restores it from the database and
     * shouldRefresh measures distance from it.
     */
    private DjiLatLng lastFetchedLocation = new DjiLatLng(0, 0);
    /**
     * Static, so it is shared by all instances: shouldRefresh answers true until any instance
     * completes a successful fetch.
     */
    private static boolean firstLoad = true;

    private FlyfrbPolygonMainDbManager dbManager;
    /**
     * Local uuid recorded by compareUuid, which finishUpload posts as the checksum after a
     * verified upload; it stays empty until compareUuid gets past its checks.
     */
    private String remoteUuid = "";

    public FlyfrbPolygonDataUpdateManager(Context context) {
        this.context = context.getApplicationContext();
        this.dbManager = FlyfrbPolygonMainDbManager.getInstance();
        // Only the first stored record is used; with none stored, lastFetchedLocation stays (0,
        // 0).
        List<PolygonTfrRemoteData> result = dbManager.findAll(PolygonTfrRemoteData.class);
        if (result != null && result.size() > 0) {
            lastFetchedLocation.latitude = result.get(0).lat;
            lastFetchedLocation.longitude = result.get(0).lng;
        }
        this.handler = new StageThreeStateMachine(TAG, this);
        this.handler.start();
        // Registration lets onEvent3BackgroundThread receive network status events; by this point
        // the state machine has already started.
        EventBus.getDefault().register(this);
    }

    /**
     * Clears both the request and fetch positions and sends MSG_RESET to the state machine.
     */
    public void forceRefresh() {
        this.requestLocation = new DjiLatLng(0, 0);
        this.lastFetchedLocation = new DjiLatLng(0, 0);
        this.handler.sendMessage(StageThreeStateMachine.MSG_RESET);
    }

    public void updateRequestLocation(double lat, double lng) {
        this.lastRequestTime = System.currentTimeMillis();
        this.requestLocation = new DjiLatLng(lat, lng);
    }

    /**
     * Requests TFR polygons around (lat, lng) and, on a usable response, replaces all stored
     * remote data and areas. It fails through the callback when no network is available. When the
     * receiver reports no connection the callback is told of failure, but nothing is logged if the
     * callback is null.
     */
    public void fetchTfrsFromServer(final double lat, final double lng, final NfzParamsCallback callback) {
        if (!NetworkChecker.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        if (DJINetWorkReceiver.isNetworkConnected(context)) {
            // Seconds, not milliseconds; the signed string is lat, lng and this value joined with
            // no separators, and the same three values are sent as query parameters.
            final long timestamp = System.currentTimeMillis() / 1000;
            final String originalStr = "" + lat + lng + timestamp;
            final String signature = SignatureUtil.sign(originalStr, GeoDbKeys.tfr1860UpgradeKey);

            AjaxParams params = new AjaxParams();
            params.put("latitude", "" + lat);
            params.put("longitude", "" + lng);
            params.put("timestamp", "" + timestamp);
            params.put("signature", "" + signature);
            FinalHttp fh = FlyunlimitHttpClient.getFinalHttp();
            String url = NfzUrls.getPolygonTfrUrl();
            fh.get(url, params, new AjaxCallBack() {
                @Override
                public void onStart(boolean isSuccess) {
                }

                public void handleSuccess(String t) {
                    NFZLogUtil.LOGD("fetchPolygonTfrs onSuccess: " + t);
                    // 解析tfr 数据
                    PolygonTfrServerModel model = JsonUtil.fromJson(t, PolygonTfrServerModel.class);
                    if (model != null && model.tfrs_data != null) {
                        NFZLogUtil.savedLOGD("fetchPolygonTfrs onSuccess model ok, timestamp: " + timestamp);
                        // Old records are deleted before the new ones are saved, so only the
                        // latest fetch stays stored and the constructor's first-row lookup finds
                        // it.
                        dbManager.deleteAll(PolygonTfrRemoteData.class);
                        dbManager.deleteAll(PolygonTfrArea.class);
                        dbManager.save(model.generateRemoteData(lat, lng));
                        dbManager.saveManyTransaction(model.tfrs_info);
                        // Marks the fetch position and clears firstLoad, so shouldRefresh now
                        // measures distance from here; REFRESH_CACHE then tells subscribers to
                        // reload.
                        lastFetchedLocation = new DjiLatLng(lat, lng);
                        firstLoad = false;
                        EventBus.getDefault().post(DJIFlyForbidController.RefreshFlyfrbDataState.REFRESH_CACHE);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        NFZLogUtil.savedLOGE("fetchPolygonTfrs onSuccess model null, timestamp: " + timestamp);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    NFZLogUtil.savedLOGE("fetchPolygonTfrs onFailure: " + errorNo);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onLoading(long count, long current) {

                }

                @Override
                public void onSuccess(Object result) {
                    handleSuccess((String) result);
                }
            });
        } else {
            if (callback != null) {
                NFZLogUtil.savedLOGE("fetchPolygonTfrs has no network connected");
                callback.onFailure();
            }
        }
    }

    /**
     * Reads the first stored record, Base64-decodes its tfrs_data and starts the chunked upload at
     * step 0. Example: 200 bytes give total 200 / 80 + 1 = 3 chunks of 80, 80 and 40 bytes; 160
     * bytes also give 3, the last one holding 0 bytes.
     */
    public void uploadRemoteData(final NfzParamsCallback callback) {
        List<PolygonTfrRemoteData> result = dbManager.findAll(PolygonTfrRemoteData.class);
        if (result == null || result.size() == 0) {
            NFZLogUtil.savedLOGE("uploadRemoteData local not exist remoteData");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        PolygonTfrRemoteData remoteData = result.get(0);
        final byte[] tfrData = Base64.decode(remoteData.tfrs_data, Base64.NO_WRAP);
        final int chunkSize = 80;
        final int total = tfrData.length / chunkSize + 1;
        uploadRemoteDataStep(tfrData, chunkSize, total, 0, callback);
    }

    /**
     * Checks whether the device already holds the stored data. It fails when nothing is stored or
     * the push link is lost, and reports onNotSupported when the device lacks dynamic update.
     * Otherwise it asks the device for its identifier with a mode 0 request.
     */
    public void compareUuid(final UuidCompareCallback callback) {
        PushStatusManager pushStatusManager = PushStatusManager.getInstance();
        List<PolygonTfrRemoteData> remoteDatas = dbManager.findAll(PolygonTfrRemoteData.class);
        if (remoteDatas == null || remoteDatas.size() == 0 || pushStatusManager.isPushLosed()) {
            NFZLogUtil.savedLOGE("compareUuid local not exist uuid");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (!pushStatusManager.isSupportDynamicUpdate()) {
            NFZLogUtil.savedLOGE("compareUuid not support dynamic update");
            if (callback != null) {
                callback.onNotSupported();
            }
            return;
        }

        final String uuid = remoteDatas.get(0).uuid;
        // Sets the field that finishUpload later posts as the checksum, and posts this uuid as the
        // update URL.
        remoteUuid = uuid;
        EventBus.getDefault().post(new FlyfrbUpdateHelper.UpdateConfig().withUrl(uuid));
        new FlyforbidAreaUpdate().setMode(0).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // This local variable shadows the field; it holds the device's string, which is
                // posted as the checksum and compared with the stored uuid.
                String remoteUuid = ((FlyforbidAreaUpdate) model).getDataString();
                EventBus.getDefault().post(new FlyfrbUpdateHelper.UpdateConfig().withChecksum(remoteUuid));
                // On a match the event carries the device's value; on a mismatch it carries the
                // local uuid.
                if (remoteUuid.equals(uuid)) {
                    NFZLogUtil.savedLOGD("compareUuid not need to update, uuid: " + remoteUuid);
                    EventBus.getDefault().post(new UuidChangedEvent(remoteUuid));
                    if (callback != null) {
                        callback.onNoNeedUpdate();
                    }
                } else {
                    if (callback != null) {
                        callback.onNeedUpdate();
                    }
                    EventBus.getDefault().post(new UuidChangedEvent(uuid));
                    NFZLogUtil.savedLOGD("compareUuid need to update, local: " + uuid + " remote: " + remoteUuid);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                NFZLogUtil.savedLOGE("compareUuid onFailure: " + ccode);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Sends the chunk numbered step in a mode 1 request, passing the total byte length through
     * setTimeout and the step as the sub id. The next step comes from the device's reply rather
     * than step + 1, and a reply in mode 1 restarts from 0. After the chunk at total - 1 succeeds,
     * finishUpload runs; any failure ends the chain.
     */
    public void uploadRemoteDataStep(final byte[] allTfrData, final int chunkSize,
                                     final int total, final int step, final NfzParamsCallback callback) {
        int dataLen = chunkSize;
        // The last chunk holds the remainder: with 200 bytes and step 2, dataLen is 200 % 80 = 40,
        // copied from offset 160.
        if (step >= total - 1) {
            dataLen = allTfrData.length % chunkSize;
        }
        byte[] tfrData = new byte[dataLen];
        System.arraycopy(allTfrData, step * chunkSize, tfrData, 0, dataLen);
        new FlyforbidAreaUpdate().setMode(1).setTimeout(allTfrData.length).setSubId((short) step).setData(tfrData).start(new DataCallback() {
            public void onSuccess(Object model) {
                if (step == total - 1) {
                    finishUpload(callback);
                } else {
                    FlyforbidAreaUpdate polygonModel = (FlyforbidAreaUpdate) model;
                    int nextStep = polygonModel.getTimeoutValue();
                    if (polygonModel.getMode() == 1) {
                        nextStep = 0;
                        NFZLogUtil.savedLOGE("uploadRemoteDataStep fail, seq not continuous!!! Step: " + step);
                    }
                    uploadRemoteDataStep(allTfrData, chunkSize, total, nextStep, callback);
                }
            }

            public void onFailure(Ccode ccode) {
                NFZLogUtil.savedLOGE("uploadRemoteDataStep onFailure, step: " + step + " ccode: " + ccode);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Only NetworkChecker is consulted here. Each fix updates lastLocation and goes to the state
     * machine as MSG_LOCATION, and forceRefresh follows if requestLocation is unavailable or
     * stale.
     */
    public void handleLocationUpdate(double latitude, double longitude) {
        if (NetworkChecker.isNetworkAvailable()) {
            lastLocation.latitude = latitude;
            lastLocation.longitude = longitude;
            this.handler.sendMessage(StageThreeStateMachine.MSG_LOCATION, new DjiLatLng(latitude, longitude));
            if (!requestLocation.isAvailable() ||
                    FlyfrbUpdateHelper.isLocationStale(latitude, longitude, requestLocation.latitude, requestLocation.longitude, this.lastRequestTime)) {
                forceRefresh();
            }
        }
    }

    public void finishUpload(final NfzParamsCallback callback) {
        new FlyforbidAreaUpdate().setMode(2).start(new DataCallback() {
            public void onSuccess(Object model) {
                FlyforbidAreaUpdate polygonModel = (FlyforbidAreaUpdate) model;
                // The device's reply must be in mode 0 for the upload to count as verified;
                // otherwise the callback fails and no checksum is posted.
                if (polygonModel.getMode() != 0) {
                    NFZLogUtil.savedLOGE("uploadRemoteDateEnd verify error!!!");
                    if (callback != null) {
                        callback.onFailure();
                        return;
                    }
                    return;
                }
                if (callback != null) {
                    NFZLogUtil.savedLOGD("uploadRemoteDateEnd onSuccess!!!");
                    callback.onSuccess();
                }

                // Posts the uuid saved by compareUuid, and is skipped when compareUuid has not set
                // one.
                if (remoteUuid != null && !remoteUuid.equals("")) {
                    EventBus.getDefault().post(new FlyfrbUpdateHelper.UpdateConfig().withChecksum(remoteUuid));
                }
            }

            public void onFailure(Ccode ccode) {
                NFZLogUtil.savedLOGE("uploadRemoteDateEnd onFailure, ccode: " + ccode);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Returns true on first load, or when the next position is more than 5000 from
     * lastFetchedLocation as FlyforbidUtils.getDistance measures it; a distance of 4999 returns
     * false.
     */
    public boolean shouldRefresh(double nextLat, double nextLng) {
        if (FlyfrbPolygonDataUpdateManager.firstLoad) {
            return true;
        }
        double distance = FlyforbidUtils.getDistance(nextLat, nextLng, lastFetchedLocation.latitude, lastFetchedLocation.longitude);
        if (distance > 5000) {
            return true;
        }
        return false;
    }

    /**
     * Runs on EventBus's background thread. On CONNECT_OK it resets the state machine when
     * shouldRefresh holds for the last seen fix.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJINetWorkReceiver.DJINetWorkStatusEvent event) {
        if (event == DJINetWorkReceiver.DJINetWorkStatusEvent.CONNECT_OK &&
                shouldRefresh(lastLocation.latitude, lastLocation.longitude)) {
            // 需要从远程获取
            NFZLogUtil.savedLOGD("polygon update network switch to connect ok");
            handler.sendMessage(StageThreeStateMachine.MSG_RESET);
        }
    }
}
