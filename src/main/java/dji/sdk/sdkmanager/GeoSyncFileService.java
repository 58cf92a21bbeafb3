/*
 * Keeps two sets of local fly-zone database files in step with a remote server, running all the
 * work on one background HandlerThread driven by message codes. init queues a signed POST that
 * reports the stored file names and uuids, then a signed GET for the version-checked 1860
 * database. Each server answer is posted back to the handler, which downloads files, decompresses
 * or decrypts and unzips them, and for the 1860 database hands the result straight to
 * DJIFlyForbidController. The other two files are only marked ready here, and
 * onEvent3BackgroundThread loads them into the database once telemetry shows the motors are not
 * up. The busy, ready and replacing flags are shared by the handler thread, the HTTP callbacks and
 * the EventBus thread.
 */
package dji.sdk.sdkmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dji.frame.util.JsonUtil;
import com.dji.frame.util.V_AppUtils;

import dji.internal.geo.sync.Sync1860ApiResult;
import dji.internal.geo.sync.SyncApiResult;
import dji.internal.geo.sync.SyncFileInformationItem;
import dji.internal.geofeature.flyforbid.FlyZoneDBController;
import dji.internal.logics.DatabaseAvailabilityCentralController;
import dji.internal.util.FlyZoneUtil;
import dji.internal.util.ZipHelper;
import dji.log.DJILog;
import dji.midware.encrypt.util.CryptoUtil;
import dji.midware.cipher.SignatureUtil;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.util.NetworkChecker;
import dji.midware.util.PreferenceUtils;
import dji.pilot.flyforbid.FlyForbidDbController;
import dji.thirdparty.afinal.FinalDb;
import dji.thirdparty.afinal.FinalHttp;
import dji.thirdparty.afinal.http.AjaxCallBack;
import dji.thirdparty.afinal.http.AjaxParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Process-wide singleton reached through getInstance; init must run before any other method,
 * because handler, sharedPref and PATH stay null until then.
 */
public class GeoSyncFileService {

    private static final String OS = "android";
    private static final String AIRMAP_FILE_NAME = "airmap_file_name";
    private static final String AIRMAP_FILE_UUID = "airmap_file_uuid";
    private static final String DJI_FILE_NAME = "dji_file_name";
    private static final String DJI_FILE_UUID = "dji_file_uuid";
    /**
     * Preference flag read only by check1860DatabaseFromServer; while it is false the 1860 check
     * never contacts the server and instead reschedules itself every 10 seconds.
     */
    private static final String HAVE_LOADED_LOCAL_1860_DB = "key_have_loaded_1860_db";

    /**
     * These values are read once from the native library during class initialisation and are used
     * as they stand: the endpoints, default file names and uuids, and the signing and AES key
     * material.
     */
    private static final String SYNC_FILE_FROM_SERVER_API = SDKRelativeJNI.native_getSyncFileFromServerApi();
    private static final String SYNC_DATABASE_1860_FROM_FORMAL_SERVER_API = SDKRelativeJNI.native_getSync1860DbFromServerApi();
    private static final String DEFAULT_AIRMAP_FILE_NAME = SDKRelativeJNI.native_getGeoAirmapFileName();
    private static final String DEFAULT_AIRMAP_FILE_UUID = SDKRelativeJNI.native_getGeoAirmapUuid();
    private static final String DEFAULT_DJI_FILE_NAME = SDKRelativeJNI.native_getGeoDjiFileName();
    private static final String DEFAULT_DJI_FILE_UUID = SDKRelativeJNI.native_getGeoDjiFileUuid();
    private static final String ANDROID_SIGNATURE_AES_KEY = SDKRelativeJNI.native_getGeoSignatureKey();
    private static final String SDK_SIGNATURE_KEY = SDKRelativeJNI.native_getGeo1860DbSDKSignatureKeys();
    private static final String SDK_1860_DATABASE_DECRYPTION_AES_KEY = SDKRelativeJNI.native_getGeo1860DbAESKeys();
    private static final String POLYGON_DATABASE_DB_NAME_NORMAL = SDKRelativeJNI.native_get1860DbDownloadedFileName();

    /**
     * Message codes for handlerCallback. Every step runs serially on the geo-sync-file thread, so
     * two steps never overlap on that thread.
     */
    private static final int CHECK_CHANGE_FROM_SERVER = 0;
    private static final int START_SYNC_FILE_PROCESS = 1;
    private static final int DECOMPRESS_FILE = 2;
    private static final int START_SYNC_1860_DATABASE = 3;
    private static final int DECRYPT_AND_UNZIP_1860_DATABASE = 4;
    private static final int CHECK_1680_POLYGON_DB_FROM_SERVER = 5;

    /**
     * Values of SyncApiResult.status; startSyncFileProcess maps each one to the downloads it
     * starts.
     */
    private static final int NONE_OF_THEM_NEEDS_UPDATE = 0;
    private static final int ONLY_AIRMAP_NEEDS_UPDATE = 1;
    private static final int ONLY_DJI_NEEDS_UPDATE = 2;
    private static final int BOTH_OF_THEM_NEED_UPDATE = 3;
    /**
     * Error number that the download callback in syncFile treats as the target file already being
     * on disk, so it goes on to decompress that file.
     */
    private static final int DOWNLOAD_FILE_ERROR_FILE_HAS_ALREADY_EXIST = 416;

    /**
     * Values of Sync1860ApiResult.status; only DATABASE_1860_NEEDS_UPDATE leads to a download.
     */
    private static final int DATABASE_1860_NEEDS_UPDATE = 0;
    private static final int DATABASE_1860_NO_UPDATE = 1;
    private static final int DATABASE_1860_INVALID_SIGNATURE = 400;
    private static final int DATABASE_1860_WRONG_PARAMETERS = 101;

    /**
     * Created in init on handlerThread's looper; all HTTP callbacks post their results through it
     * instead of doing the work on the callback thread.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private SharedPreferences sharedPref;
    private String PATH;
    private FinalDb finalDb;
    /**
     * Busy guard for checkChangesFromServer, set before the POST and cleared on failure or after
     * startSyncFileProcess has dispatched its downloads.
     */
    private boolean isDownloadingFileFromServer=false;
    /**
     * Set after decompression and read by onEvent3BackgroundThread; a load needs the ready flag
     * and the matching item field both set.
     */
    private boolean isReadyToReplaceAirmapDataBase=false;
    private boolean isReadyToReplaceDJIDataBase=false;
    /**
     * Set when a database load starts, so that later telemetry events do not start the same load
     * again.
     */
    private boolean isReplacingDjiDatabase=false;
    private boolean isReplacingAirmapDatabase=false;
    /**
     * Busy guard for the whole 1860 chain (check, download, decrypt), cleared on each failure path
     * and at the end of the decrypt step.
     */
    private boolean isDownloading1860DatabaseFromServer=false;
    /**
     * Item most recently passed to syncFile for each side, kept so the later database load knows
     * which file name and url to use.
     */
    private SyncFileInformationItem airmapSyncFileInformaitonItem=null;
    private SyncFileInformationItem djiSyncFileInformaitonItem=null;
    /**
     * Shared retry budget for the 1860 check, spent both by failed requests and by the 10-second
     * reschedules while the local database is not ready.
     */
    private int retryUpdate1860Datase = 3;

    /**
     * Dispatches the message codes on the worker thread and returns false, so
     * Handler.handleMessage is never overridden in practice.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // checkChangesFromServer only issues an asynchronous request and returns at once,
                // so the 1860 check is queued right after it. The hasMessages guard keeps at most
                // one such check queued.
                case CHECK_CHANGE_FROM_SERVER:
                    checkChangesFromServer();
                    if(!handler.hasMessages(CHECK_1680_POLYGON_DB_FROM_SERVER)) {
                        handler.sendEmptyMessage(CHECK_1680_POLYGON_DB_FROM_SERVER);
                    }
                    break;
                case START_SYNC_FILE_PROCESS:
                    startSyncFileProcess((String)message.obj);
                    break;
                // Decompression runs synchronously here, and the ready flag is raised only after
                // it returns.
                case DECOMPRESS_FILE: {
                        DecompressNeededInformation information = (DecompressNeededInformation) message.obj;
                        if (information != null) {
                            FlyZoneUtil.decompressFiles(PATH, information.item, information.file);
                            setUpTheReadyFlag(information.isAirmapDatabase);
                        }
                    }
                    break;
                case START_SYNC_1860_DATABASE:
                    startSync1860DatabaseProcess((String) message.obj);
                    break;
                case DECRYPT_AND_UNZIP_1860_DATABASE:{
                    try {
                        // The decrypt and unzip run only if FlyForbidDbController accepts
                        // startUpdate. The file is read fully into memory, decrypted with AES
                        // using the decoded native key, and unzipped through ZipHelper.
                        if (FlyForbidDbController.getInstance().startUpdate()) {
                            File file = (File) message.obj;
                            FileInputStream inputStream = new FileInputStream(file);
                            SecretKeySpec keySpec = new SecretKeySpec(CryptoUtil.decodeKey
                                    (SDK_1860_DATABASE_DECRYPTION_AES_KEY), "AES");
                            byte[] decodeData = SignatureUtil.decrypt(FlyZoneUtil.inputStream2Bytes(inputStream),
                                    keySpec);
                            Context context = DJISDKManager.getInstance().getContext();
                            ZipHelper.getInstance().unZip(context, decodeData);
                            File filePathFile = new File(PATH);
                            if (!filePathFile.exists()) {
                                DJILog.d("DatabaseUpdate", "file path does not exist: " + PATH);
                                filePathFile.mkdir();
                            } else {
                                // The name deleted here is the same target that sync1860File
                                // downloaded to, so this removes the encrypted download once it
                                // has been unzipped.
                                String oldFileName = POLYGON_DATABASE_DB_NAME_NORMAL;
                                File oldFile = new File(PATH + oldFileName);
                                if (oldFile.exists()) {
                                    DJILog.d("DatabaseUpdate", "need delete file");
                                    oldFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        DJILog.d("DatabaseUpdate", "DECRIPT file failed: " + e.getMessage());
                    }
                    // Runs whether startUpdate succeeded, failed or threw. It ends the update,
                    // clears the busy flag, passes the app database file flysafe_update_djisdk.db
                    // to replaceSDKDbFile and then deletes that file.
                    FlyForbidDbController.getInstance().endUpdate();
                    isDownloading1860DatabaseFromServer = false;
                    File file = DJISDKManager.getInstance().
                            getContext().getDatabasePath("flysafe_update_djisdk.db");
                    DJILog.d("DatabaseUpdate", "updated file path: " + file.getPath());
                    DJIFlyForbidController.getInstance().replaceSDKDbFile(file.getPath());
                    file.delete();
                }
                    break;
                case CHECK_1680_POLYGON_DB_FROM_SERVER:
                    check1860DatabaseFromServer();
                    break;
            }
            return false;
        }
    };

    /**
     * Does nothing at all when the network is unavailable, and in that case schedules no retry
     * either.
     */
    private void check1860DatabaseFromServer(){
        if(NetworkChecker.isNetworkAvailable()){
            // Starts a request only when the local 1860 database has been loaded once and no
            // update is in progress; otherwise control goes to the reschedule branch below.
            if(sharedPref.getBoolean(HAVE_LOADED_LOCAL_1860_DB,false)
                    && !FlyForbidDbController.getInstance().isUpdating()) {
                if (!isDownloading1860DatabaseFromServer) {
                    isDownloading1860DatabaseFromServer = true;
                    NFZLogUtil.LOGD("GeoSyncFileService check1860DatabaseFromServer start");
                    String version = FlyfrbPolygonMainDbManager.getInstance().getVersionStr();
                    if (version == null || (version != null && version.isEmpty())) {
                        version = "00.00.00.00";
                    }
                    long timestamp = System.currentTimeMillis();
                    String preSiangture = version + timestamp;
                    String sigantrue = CryptoUtil.sign(preSiangture,SDK_SIGNATURE_KEY);
                    AjaxParams params = new AjaxParams();
                    params.put("version", version);
                    params.put("timestamp", "" + timestamp);
                    params.put("signature", sigantrue);
                    V_AppUtils.getFinalHttp().get(SYNC_DATABASE_1860_FROM_FORMAL_SERVER_API, params, new AjaxCallBack<String>() {
                        @Override
                        public void onStart(boolean show) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            DJILog.d("DatabaseUpdate","check1860DatabaseFromServer result: "+s);
                            NFZLogUtil.LOGD("GeoSyncFileService check1860DatabaseFromServer end");
                            // A response that arrives while a START_SYNC_1860_DATABASE message is
                            // still queued is dropped.
                            if (!handler.hasMessages(START_SYNC_1860_DATABASE)) {
                                handler.sendMessage(Message.obtain(handler, START_SYNC_1860_DATABASE, s));
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                            DJILog.d("DatabaseUpdate","check1860DatabaseFromServer failed: "+errorNo);
                            DJILog.d("DatabaseUpdate","check1860DatabaseFromServer failed: "+strMsg);
                            // Worked count: the budget starts at 3, so the first three failures
                            // each decrement it and retry after 1 second, and the fourth gives up
                            // by clearing the flag and calling endUpdate. Any reschedules from the
                            // branch below lower that count.
                            if (retryUpdate1860Datase > 0) {
                                retryUpdate1860Datase--;
                                isDownloading1860DatabaseFromServer = false;
                                if (!handler.hasMessages(CHECK_1680_POLYGON_DB_FROM_SERVER)) {
                                    handler.sendEmptyMessageDelayed(CHECK_1680_POLYGON_DB_FROM_SERVER,1000);
                                }
                            } else {
                                isDownloading1860DatabaseFromServer = false;
                                FlyForbidDbController.getInstance().endUpdate();
                            }
                        }

                        @Override
                        public void onLoading(long count, long current) {
                        }
                    });
                }
            }else{
                // Removing before sending leaves exactly one delayed check queued, 10 seconds out,
                // however often this branch runs.
                retryUpdate1860Datase --;
                handler.removeMessages(CHECK_1680_POLYGON_DB_FROM_SERVER);
                handler.sendEmptyMessageDelayed(CHECK_1680_POLYGON_DB_FROM_SERVER,10000);
            }
        }
    }

    /**
     * Runs only when the network is up and no earlier check is still in flight.
     */
    private void checkChangesFromServer() {
        if(NetworkChecker.isNetworkAvailable() && !isDownloadingFileFromServer) {
            isDownloadingFileFromServer = true;
            NFZLogUtil.LOGD("GeoSyncFileService checkChangesFromServer start");
            // Stored names and uuids fall back to the native defaults, so a first run reports the
            // default file set.
            String airmap_name = sharedPref.getString(AIRMAP_FILE_NAME, DEFAULT_AIRMAP_FILE_NAME);
            String airmap_uuid = sharedPref.getString(AIRMAP_FILE_UUID, DEFAULT_AIRMAP_FILE_UUID);
            String dji_name = sharedPref.getString(DJI_FILE_NAME, DEFAULT_DJI_FILE_NAME);
            String dji_uuid = sharedPref.getString(DJI_FILE_UUID, DEFAULT_DJI_FILE_UUID);
            long timestamp = System.currentTimeMillis();
            // The signed text concatenates both names, then both uuids, then the timestamp. This
            // order differs from the order of the request parameters, and the server must use the
            // same order.
            String preSiangture = airmap_name + dji_name + airmap_uuid + dji_uuid + timestamp;
            String sigantrue = CryptoUtil.sign(preSiangture,ANDROID_SIGNATURE_AES_KEY);
            AjaxParams params = new AjaxParams();
            params.put("airmap_filename", airmap_name);
            params.put("airmap_uuid", airmap_uuid);
            params.put("dji_filename", dji_name);
            params.put("dji_uuid", dji_uuid);
            params.put("os",OS);
            params.put("timestamp", "" + timestamp);
            params.put("signature", sigantrue);
            V_AppUtils.getFinalHttp().post(SYNC_FILE_FROM_SERVER_API, params, new AjaxCallBack<String>() {
                @Override
                public void onStart(boolean show) {
                }

                @Override
                public void onSuccess(String s) {
                    NFZLogUtil.LOGD("GeoSyncFileService checkChangesFromServer end");
                    // If a START_SYNC_FILE_PROCESS message is already queued, this response is
                    // dropped, and that queued message is the one that clears the busy flag.
                    if (!handler.hasMessages(START_SYNC_FILE_PROCESS)) {
                        handler.sendMessage(Message.obtain(handler, START_SYNC_FILE_PROCESS, s));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    isDownloadingFileFromServer = false;
                }

                @Override
                public void onLoading(long count, long current) {
                }
            });
        }
    }


    /**
     * The JVM builds INSTANCE the first time getInstance touches LazyHolder, which makes creation
     * lazy and thread-safe without locking.
     */
    private static class LazyHolder{
        private static final GeoSyncFileService INSTANCE = new GeoSyncFileService();
    }

    public static GeoSyncFileService getInstance(){
        return GeoSyncFileService.LazyHolder.INSTANCE;
    }

    /**
     * Records that the decompressed file for one side may now be loaded; true selects the airmap
     * flag and false the dji flag.
     */
    private void setUpTheReadyFlag(boolean isAirmapDatabase){
        if(isAirmapDatabase){
            isReadyToReplaceAirmapDataBase = true;
        }else{
            isReadyToReplaceDJIDataBase = true;
        }
    }

    /**
     * Remembers the item being downloaded for one side, so the later load in
     * onEvent3BackgroundThread can use its file name and url.
     */
    private void setUpTheSyncItemOfTheDataBase(SyncFileInformationItem item, boolean isAirmapDatabase){
        if(isAirmapDatabase){
            airmapSyncFileInformaitonItem = item;
        }else{
            djiSyncFileInformaitonItem = item;
        }
    }

    /**
     * Parses the 1860 check response and starts a download only for DATABASE_1860_NEEDS_UPDATE.
     * The other known codes are only logged.
     */
    private void startSync1860DatabaseProcess(String result){
        DJILog.d("DatabaseUpdate","startSync1860DatabaseProcess start");
        Sync1860ApiResult apiResult = JsonUtil.fromJson(result, Sync1860ApiResult.class);
        if (apiResult != null) {
            DJILog.d("DatabaseUpdate", "GeoSyncFileService result : " + apiResult.status);
            switch (apiResult.status) {
                case DATABASE_1860_NEEDS_UPDATE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_NEEDS_UPDATE");
                    String fileName = POLYGON_DATABASE_DB_NAME_NORMAL;
                    // Turns the literal six-character text backslash-u0026 that appears in the url
                    // into an ampersand before the url is used.
                    String url = apiResult.url.replace("\\u0026","&");
                    SyncFileInformationItem item = new SyncFileInformationItem(url, fileName);
                    sync1860File(item, true);
                    break;
                case DATABASE_1860_NO_UPDATE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_NO_UPDATE");
                    break;
                case DATABASE_1860_INVALID_SIGNATURE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_INVALID_SIGNATURE");
                    break;
                case DATABASE_1860_WRONG_PARAMETERS:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_WRONG_PARAMETERS");
                    break;
            }
            // On every status except needs-update the chain ends here, so the busy flag is
            // cleared. On needs-update it stays set until sync1860File or the decrypt step clears
            // it.
            if (apiResult.status != DATABASE_1860_NEEDS_UPDATE) {
                isDownloading1860DatabaseFromServer = false;
            }
            NFZLogUtil.LOGD("GeoSyncFileService startSyncFileProcess end");
        }
    }

    /**
     * Starts the downloads chosen by status. BOTH_OF_THEM_NEED_UPDATE starts two downloads at
     * once, and an unknown status starts none.
     */
    private void startSyncFileProcess(String result) {
        NFZLogUtil.LOGD("GeoSyncFileService startSyncFileProcess start");
        SyncApiResult apiResult = JsonUtil.fromJson(result, SyncApiResult.class);
        if(apiResult != null){
            NFZLogUtil.LOGD("GeoSyncFileService result : " + apiResult.status);
            switch (apiResult.status){
                case NONE_OF_THEM_NEEDS_UPDATE:
                    break;
                case ONLY_AIRMAP_NEEDS_UPDATE:
                    syncFile(apiResult.airmap,true);
                    break;
                case ONLY_DJI_NEEDS_UPDATE:
                    syncFile(apiResult.dji,false);
                    break;
                case BOTH_OF_THEM_NEED_UPDATE:
                    syncFile(apiResult.airmap,true);
                    syncFile(apiResult.dji,false);
                    break;
            }
            // The busy flag is cleared once the downloads are started, not when they finish.
            isDownloadingFileFromServer = false;
            NFZLogUtil.LOGD("GeoSyncFileService startSyncFileProcess end");
        }
    }

    /**
     * Clears any earlier copy of the target file, downloads the encrypted database to PATH plus
     * its name, and posts the file for decryption.
     */
    private void sync1860File(final SyncFileInformationItem item, final boolean isAirmapDatabase){
        if(NetworkChecker.isNetworkAvailable()) {
            FinalHttp fh = V_AppUtils.getFinalHttp();
            File filePathFile = new File(PATH);
            if(!filePathFile.exists()) {
                DJILog.d("DatabaseUpdate", "file path does not exist: " + PATH);
                filePathFile.mkdir();
            }else{
                File oldFile = new File(PATH + item.filename);
                if (oldFile.exists()){
                    DJILog.d("DatabaseUpdate", "need delete file: " + oldFile.getAbsolutePath());
                    oldFile.delete();
                }
            }
            fh.download(item.url, PATH + item.filename, true, new AjaxCallBack<File>() {

                @Override
                public void onStart(boolean show) {
                }

                @Override
                public void onSuccess(final File file) {
                    DJILog.d("DatabaseUpdate", "sync1860File onSuccess");
                    // At most one DECRYPT_AND_UNZIP_1860_DATABASE message can be queued; a second
                    // success while one is pending is not posted.
                    if (!handler.hasMessages(DECRYPT_AND_UNZIP_1860_DATABASE)) {
                        handler.sendMessage(Message.obtain(handler, DECRYPT_AND_UNZIP_1860_DATABASE, file));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    DJILog.d("DatabaseUpdate","check1860DatabaseFromServer failed: "+errorNo);
                    DJILog.d("DatabaseUpdate","check1860DatabaseFromServer failed: "+strMsg);
                    isDownloading1860DatabaseFromServer = false;
                }

                @Override
                public void onLoading(long count, long current) {

                }
            });
        }else{
            DJILog.d("DatabaseUpdate", "Sync 1860 file network is not OK!");
            isDownloading1860DatabaseFromServer = false;
        }
    }

    /**
     * Downloads one remote file into PATH and queues it for decompression. The flag chooses which
     * side's item and ready flag are updated.
     */
    private void syncFile(final SyncFileInformationItem item, final boolean isAirmapDataBaseNeededUpdate) {
        //通过airmap放置URL。 + filename 获得该地址的file
        if(NetworkChecker.isNetworkAvailable()) {
            // The file name comes from the server, so a download goes ahead only if the resolved
            // target lies under PATH. For example, a filename of "../x.zip" resolves outside PATH
            // and returns here without downloading.
            if (!isInsideFolder(PATH, PATH + item.filename)) {
                NFZLogUtil.LOGD("GeoSyncFileService syncFile invalid filename: " + item.filename);
                return;
            }
            FinalHttp fh = V_AppUtils.getFinalHttp();
            File filePathFile = new File(PATH);
            if(!filePathFile.exists()) {
                filePathFile.mkdir();
            }
            // The item is stored before the download starts, even though the ready flag is raised
            // only after decompression.
            setUpTheSyncItemOfTheDataBase(item,isAirmapDataBaseNeededUpdate);
            fh.download(item.url, PATH + item.filename, true, new AjaxCallBack<File>() {

                @Override
                public void onStart(boolean show) {

                }

                @Override
                public void onSuccess(final File file) {
                    DecompressNeededInformation information = new DecompressNeededInformation(item, file, isAirmapDataBaseNeededUpdate);
                    // Only one DECOMPRESS_FILE message can be queued at a time; a second one that
                    // arrives while the first is still pending is not posted.
                    if (!handler.hasMessages(DECOMPRESS_FILE)) {
                        handler.sendMessage(Message.obtain(handler, DECOMPRESS_FILE, information));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    // Error 416 combined with an existing file at the target path is treated as a
                    // finished download; other failures are ignored, and the file stays unsynced
                    // until a later check.
                    if (errorNo == DOWNLOAD_FILE_ERROR_FILE_HAS_ALREADY_EXIST) {
                        File file = new File(PATH + item.filename);
                        if (file.exists()) {
                            DecompressNeededInformation information = new DecompressNeededInformation(item, file, isAirmapDataBaseNeededUpdate);
                            if (!handler.hasMessages(DECOMPRESS_FILE)) {
                                handler.sendMessage(Message.obtain(handler, DECOMPRESS_FILE, information));
                            }
                        }
                    }
                }

                @Override
                public void onLoading(long count, long current) {
                }
            });
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the check.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Appending the separator means "/a/db" does not count as containing "/a/dbx/f". A
            // target equal to the folder itself also returns false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * Stops telemetry events and quits the looper, so any messages still queued on the handler are
     * not handled.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void init(Context context) {
        // Every download, deletion and loaded item uses this shared folder; the value ends in a
        // separator because file names are appended to it directly.
        PATH = Environment.getExternalStorageDirectory().getPath() +"/DJI/"+ context.getPackageName() + "/databases/";
        handlerThread = new HandlerThread("geo-sync-file");
        handlerThread.start();
        // The handler must exist before the EventBus registration and the first message, because
        // both lead to code that uses it.
        handler = new Handler(handlerThread.getLooper(), handlerCallback);
        finalDb = DJIFlyForbidController.getInstance(context).getDb();
        EventBus.getDefault().register(this);
        // sharedPref is set before the first message is sent, because the worker thread reads it
        // as soon as it handles CHECK_CHANGE_FROM_SERVER.
        sharedPref =  PreferenceUtils.getPrefs(DJISDKManager.getInstance().getContext());
        handler.sendEmptyMessage(CHECK_CHANGE_FROM_SERVER);
    }

    /**
     * Runs on an EventBus background thread for each telemetry push, and acts only while the
     * motors are reported as not up.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushCommon data) {
        if(!data.isMotorUp()) {
            // A load needs the ready flag and stored item, no load already started, and permission
            // from DatabaseAvailabilityCentralController; both branches use the same
            // isReadyToRefreshAirmapDatabase check.
            if (isReadyToReplaceAirmapDataBase && airmapSyncFileInformaitonItem!=null && !isReplacingAirmapDatabase) {
                if(DatabaseAvailabilityCentralController.getInstance().isReadyToRefreshAirmapDatabase()){
                    isReplacingAirmapDatabase = true;
                    // The airmap load is given PATH to find the decompressed files, while the dji
                    // load below gets only the item and the database.
                    FlyZoneDBController.getInstance().loadUpdatedAirmapToDataBase(airmapSyncFileInformaitonItem, PATH, finalDb);
                }
            }

            if (isReadyToReplaceDJIDataBase && djiSyncFileInformaitonItem!=null && !isReplacingDjiDatabase) {
                if(DatabaseAvailabilityCentralController.getInstance().isReadyToRefreshAirmapDatabase()) {
                    isReplacingDjiDatabase = true;
                    FlyZoneDBController.getInstance().loadUpdatedDJIDataToDatabase(djiSyncFileInformaitonItem, finalDb);
                }
            }
        }
    }

    /**
     * Carries the item, the downloaded file and the side flag through Message.obj to the
     * DECOMPRESS_FILE step.
     */
    private static class DecompressNeededInformation{
        public boolean isAirmapDatabase;
        public File file;
        public SyncFileInformationItem item;

        public DecompressNeededInformation(SyncFileInformationItem item, File file, boolean isAirmapDatabase) {
            this.isAirmapDatabase = isAirmapDatabase;
            this.file = file;
            this.item = item;
        }
    }
}
