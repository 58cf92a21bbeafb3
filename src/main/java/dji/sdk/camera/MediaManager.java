/*
 * Keeps a cached list of one camera's media files and drives video playback, file deletion and
 * timelapse preview downloads for that camera. A MediaManagerStateMachine owns the list state. The
 * fetch and delete paths send it messages as requests start, succeed or fail, and its callback
 * maps each state name to a FileListState and posts every change to the registered listeners. The
 * cached list is a copy-on-write list guarded by a read-write lock: fetch, delete and reset paths
 * take the write lock to change it, and snapshot readers take the read lock. Camera status values
 * from the SDK cache arrive in onValueChange, which either resets the list or marks it incomplete.
 * destroy stops the state machine and drops the listener list, so it has to be the last call made
 * on an instance.
 */
package dji.sdk.camera;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.camera.MavicProCameraPlayer;
import dji.internal.camera.MediaPlayerBase;
import dji.internal.camera.MediaThreadManager;
import dji.internal.camera.RemoteAlbumPlayer;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.fsm.MediaManagerBaseState;
import dji.internal.fsm.MediaManagerStateMachine;
import dji.log.DJILog;
import dji.logic.album.manager.AlbumCallbacks;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.AlbumManagerFactory;
import dji.logic.album.manager.litchis.DJIFileType;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraDeleteFile;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.link.DJILinkType;
import dji.midware.link.LinkManager;
import dji.midware.util.LiveViewConfig;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.tools.sm.IState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One instance serves the camera at cameraIndex and listens to that camera's cache keys plus the
 * product model name, so status changes reach the list state without polling.
 */
public class MediaManager implements DJIParamAccessListener {
    /**
     * The enum Media file list state describes the current state of the MediaFile list.
     */
    public enum FileListState {
        /**
         * The media file list is complete and up to date.
         */
        UP_TO_DATE,
        /**
         * The media file list is incomplete.
         */
        INCOMPLETE,
        /**
         * The Reset state, this is the initial state.
         */
        RESET,
        /**
         * The Deleting state, it indicates that a delete request was sent and the state is waiting for the remote camera
         * status or result.
         */
        DELETING,
        /**
         * The Syncing state, this indicates that the file list is syncing.
         */
        SYNCING,
        /**
         * The unknown state.
         */
        UNKNOWN
    }
    private static final String STATE_MACHINE_NAME = "MediaManager";

    /**
     * Logging tag taken from the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Index in the SDK's camera numbering. Protocol requests use the converted id from
     * getCameraIdInProtocolByIndex, while cache keys, MediaThreadManager slots and new MediaFile
     * objects use this raw index.
     */
    private int cameraIndex = 0;
    /**
     * Null when the cache says playback is unsupported or the camera type has no matching player;
     * each playback method checks it first and reports COMMON_UNSUPPORTED.
     */
    private MediaPlayerBase player;
    /**
     * Performs file list pulls and preview downloads, and is registered with MediaThreadManager
     * under cameraIndex in the constructor.
     */
    private AlbumManager albumManager;
    private FetchMediaTaskScheduler scheduler;

    /**
     * Set to RESET by the constructor and afterwards changed only by the state machine callback;
     * refresh, delete and the checks read it without taking the lock.
     */
    private FileListState fileListState;
    private List<MediaFile> fileListSnapshot;
    /**
     * Copy-on-write, so iteration works on a snapshot and removing an element inside a loop over
     * the list does not disturb that loop.
     */
    private List<MediaFile> mediaFileList = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed while the state callback is iterating
     * the list.
     */
    private List<FileListStateListener> fileListStateListener;
    /**
     * The write lock covers every change to mediaFileList and the read lock covers copying it in
     * getFileListSnapshot.
     */
    private ReentrantReadWriteLock lock;
    private MediaManagerStateMachine stateMachine;
    private MediaManagerStateMachine.Callback stateCallback;
    /**
     * Replaced on each successful delete reply by the camera's failure list; a null value means
     * every requested index was deleted.
     */
    private List<Integer> deleteFailedIndexList = new CopyOnWriteArrayList<Integer>();
    /**
     * Cleared and refilled on each successful delete reply, and this same list object is what the
     * delete callback receives.
     */
    private List<MediaFile> deleteFailedMediaFileList = new CopyOnWriteArrayList<MediaFile>();
    /**
     * Value of the link's auto setting read before resetHdConfig changes it, so that it can be
     * written back after shooting.
     */
    private boolean currentIsAuto = false;
    /**
     * Value of the link's mcs setting read before it is changed; it is also compared against the
     * target value so that an equal value is not sent again.
     */
    private int currentMcs = 0;
    /**
     * Set once a setIsAuto request succeeds; resetHdConfig(true) restores the auto setting only
     * when this is set.
     */
    private boolean needResetIsAuto = false;
    /**
     * Set once a setMcs request succeeds; resetHdConfig(true) restores mcs only when the auto flag
     * was not the one changed.
     */
    private boolean needResetMcs = false;

    /**
     * Pulls the preview image on this camera's media thread and relays every pull event to the
     * listener through CallbackDispatcher, so the listener runs wherever the dispatcher posts
     * rather than on the pull thread.
     */
    private void downloadTimelapsePreviewImage(final DJIAlbumFileInfo aFile, final DownloadListener<Bitmap> listener) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            // Held until the pull ends. onFailure and onSuccess release it, and
            // exitMediaDownloading releases it when a download is abandoned; a pull that never
            // reports back leaves it held until then.
            MediaThreadManager.getInstance().lockThreadPool();
            albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).pullPreviewImage(aFile, new AlbumCallbacks.PullListener<DJIAlbumFile>() {
                @Override
                public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                    CallbackDispatcher.postDownloadFailure(listener, DJICameraError.getDJIError(djiAlbumPullErrorType));
                    MediaThreadManager.getInstance().unlockThreadPool();
                }

                @Override
                public void onProgress(long total, long current) {
                    CallbackDispatcher.postDownloadProgress(listener, total, current);
                }

                @Override
                public void onRateUpdate(long total, long current, long perSize) {
                    CallbackDispatcher.postDownloadRateUpdate(listener, total, current, perSize);
                }

                @Override
                public void onStart() {
                    CallbackDispatcher.postDownloadStart(listener);
                }

                @Override
                public void onSuccess(DJIAlbumFile djiAlbumFile) {
                    // The bitmap data has already been handed to the listener at this point, so
                    // any copy the album layer wrote to disk is deleted afterwards.
                    CallbackDispatcher.postDownloadSuccess(listener, djiAlbumFile.data);
                    if (!TextUtils.isEmpty(djiAlbumFile.localPath)) {
                        //delete the file if it exists
                        File file = new File(djiAlbumFile.localPath);
                        if (file.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                        }
                    }
                    MediaThreadManager.getInstance().unlockThreadPool();
                }
            });
        });
    }

    /**
     * Converts the SDK camera index into the camera id that protocol requests expect; the album,
     * push-state and delete requests all go through it.
     */
    private int getCameraIdInProtocolByIndex() {
        return LiveViewConfig.mainModeToValue(this.cameraIndex);
    }

    /**
     * Builds the player, album manager and scheduler, then the state machine. The cache listeners
     * are registered last, so value changes can only reach onValueChange once the state machine
     * has started.
     */
    public MediaManager(int cameraIndex) {
        this.cameraIndex = cameraIndex;
        // The player is chosen by the camera type currently reported in the push state. A type
        // with no case in getMediaPlayer leaves player null.
        if (isVideoPlaybackSupported()) {
            //init media player
            player = getMediaPlayer(DataCameraGetPushStateInfo.getInstance()
                    .getCameraType(getCameraIdInProtocolByIndex()));
        }

        if (albumManager == null) {
            // Album files are rooted in the external storage directory, in a folder named after
            // the app's package.
            albumManager = AlbumManagerFactory.create(DJISDKManager.getInstance().getContext(),
                    ProductType.litchiS, Environment.getExternalStorageDirectory().toString()
                            + "/DJI/"
                            + DJISDKManager.getInstance().getContext().getPackageName()
                            + "/");
        }
        if (scheduler == null) {
            scheduler = new FetchMediaTaskScheduler();
            scheduler.init();
        }
        // Lets MediaThreadManager associate this camera index with the album manager; destroy
        // releases the same slot.
        MediaThreadManager.getInstance().putPlayer(cameraIndex, albumManager);
        lock = new ReentrantReadWriteLock();
        fileListState = FileListState.RESET;
        fileListSnapshot = new ArrayList<>();
        fileListStateListener = new CopyOnWriteArrayList<>();
        // Receives every state machine transition and turns it into a FileListState, notifying
        // listeners only when the mapped value differs from the current one.
        stateCallback = new MediaManagerStateMachine.Callback() {
            @Override
            public void onStateChange(IState state) {
                FileListState newState = mapState((MediaManagerBaseState) state);
                //Avoid calling the state listener method multiple times if the state doesn't change
                if (newState != fileListState) {
                    fileListState = newState;
                    if (fileListStateListener != null) {
                        for (FileListStateListener cb : fileListStateListener) {
                            final FileListStateListener listener = cb;
                            DJILog.d(TAG, "push state: " + fileListState);
                            // The posted runnable reads fileListState when it runs rather than
                            // capturing it, so if the state changes again before delivery the
                            // listener sees the newer value.
                            CallbackDispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFileListStateChange(fileListState);
                                }
                            });
                        }
                    }
                }
            }
        };
        stateMachine = new MediaManagerStateMachine(STATE_MACHINE_NAME, this);
        // The callback is added before start, so any state change the machine makes while starting
        // also reaches it.
        stateMachine.addCallback(stateCallback);
        stateMachine.start();


        // Per-camera keys: formatting or removing the SD card resets the list, and shooting,
        // storing or recording marks it incomplete (see onValueChange).
        ExtensionUtil.registerListener(this,
                cameraIndex,
                new String[]{"SDCardIsFormatting",
                        "SDCardIsInserted",
                        "IsShootingPhoto",
                        "IsStoringPhoto",
                        "IsRecording"});
        // Product-level key: a known model forces a list reset, and an unknown model moves the
        // state to UNKNOWN.
        ExtensionUtil.registerListener(this, "ModelName");
    }

    public FetchMediaTaskScheduler getScheduler() {
        return scheduler;
    }

    private boolean checkLevel1IsValid() {
        return true;
    }

    /**
     * Sends the link's auto setting. On success it sets needResetIsAuto, and when auto was
     * switched off it follows up with an mcs change.
     */
    private void setIsAuto(boolean isAuto) {
        DataOsdSetConfig.getInstance().setIsAuto(isAuto).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                needResetIsAuto = true;
                // Target mcs is 2 on an ADB link and 4 otherwise. For example, with currentMcs 4
                // on a non-ADB link no request is sent, but on an ADB link setMcs(2) is sent.
                if (!isAuto) {
                    if(LinkManager.getInstance().getLinkType() == DJILinkType.ADB) {
                        if (currentMcs != 2) {
                            setMcs(2);
                        }
                    } else {
                        if (currentMcs != 4) {
                            setMcs(4);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Ccode ccode) {

            }
        });
    }

    /**
     * Sends the mcs value and records on success that it has to be restored later.
     */
    private void setMcs(int mcs) {
        DataOsdSetConfig.getInstance().setMcs(mcs).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                needResetMcs = true;
            }

            @Override
            public void onFailure(Ccode ccode) {

            }
        });
    }



    /**
     * With false it saves the current link settings and moves them to the download values; with
     * true it writes the saved values back.
     */
    private void resetHdConfig(boolean isAfterShooting) {
        if(isAfterShooting) {
            // Restoring auto takes priority: mcs is only restored on its own when the auto setting
            // was never changed.
            if (needResetIsAuto) {
                setIsAuto(currentIsAuto);
            } else if (needResetMcs) {
                setMcs(currentMcs);
            }
        } else {
            // Reads the pushed config. If auto is on, turning it off also applies the mcs target
            // through setIsAuto's success path, using whatever currentMcs was stored earlier;
            // otherwise currentMcs is refreshed first and then compared against the target.
            currentIsAuto = DataOsdGetPushConfig.getInstance().getIsAuto();
            if(currentIsAuto) {
                setIsAuto(false);
            } else {
                currentMcs = DataOsdGetPushConfig.getInstance().getMcs();
                if(LinkManager.getInstance().getLinkType() == DJILinkType.ADB) {
                    if (currentMcs != 2) {
                        setMcs(2);
                    }
                } else {
                    if (currentMcs != 4) {
                        setMcs(4);
                    }
                }
            }
        }
    }

    /**
     * Chooses the player class from the camera type: one group of types gets a RemoteAlbumPlayer,
     * a second group a MavicProCameraPlayer, and every other type returns null.
     */
    private MediaPlayerBase getMediaPlayer(DataCameraGetPushStateInfo.CameraType type) {
        MediaPlayerBase base = null;
        switch (type) {
            case DJICameraTypeFC300S:
            case DJICameraTypeFC260:
            case DJICameraTypeFC350:
            case DJICameraTypeCV600:
            case DJICameraTypeTau336:
            case DJICameraTypeTau640:
            case DJICameraTypeGD600:
            case DJICameraTypeFC6510:
            case DJICameraTypeFC6520:
            case DJICameraTypeFC6310:
                base = new RemoteAlbumPlayer(getCameraIdInProtocolByIndex());
                break;
            case DJICameraTypeFC220:
            case DJICameraTypeFC220S:
            case DJICameraTypeFC1102:
                base = new MavicProCameraPlayer(getCameraIdInProtocolByIndex());
                break;
        }
        return base;
    }

    /**
     * Maps state machine state names onto FileListState. Any name that is not listed maps to
     * UNKNOWN, which checkCanFetchFiles reports as NOT_CONNECTED.
     */
    private FileListState mapState(MediaManagerBaseState state) {
        DJILog.d(TAG, "map state: " + state.getName());
        switch (state.getName()) {
            case "StateReset":
                return FileListState.RESET;
            case "StateDeleting":
                return FileListState.DELETING;
            case "StateSyncing":
                return FileListState.SYNCING;
            case "StateIncomplete":
                return FileListState.INCOMPLETE;
            case "StateUpToDate":
                return FileListState.UP_TO_DATE;
            default:
                return FileListState.UNKNOWN;
        }
    }

    /**
     * Destroy.
     */
    public void destroy() {
        // Stops playback and the scheduler before the list state is torn down.
        if (player != null) {
            player.reset();
            player = null;
        }

        if (scheduler != null) {
            scheduler.destroy();
            scheduler = null;
        }

        // Unregistered before the list is reset, so no cache change can start another reset while
        // teardown holds the write lock.
        ExtensionUtil.unregisterListener(this);

        //reset status to RESET
        lock.writeLock().lock();
        // The write lock is already held, so shouldLock is false. The list is only cleared when
        // the state is neither RESET nor UNKNOWN.
        resetFileList(false, false);
        // Sent before the callback is removed, so listeners may still hear of the UNKNOWN state
        // through the posted notification.
        stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_UNKNOWN);
        stateMachine.removeCallback(stateCallback);
        // After this the machine accepts no further work, so the instance cannot be reused.
        stateMachine.quiteNowDecorator();
        fileListStateListener.clear();
        fileListStateListener = null;
        // Frees the MediaThreadManager slot that the constructor filled with putPlayer.
        MediaThreadManager.getInstance().releasePlayer(cameraIndex);
        lock.writeLock().unlock();
    }

    /**
     * Add update file list state listener, this will callback immediately.
     *
     * @param listener the listener for the value of {@link FileListState}
     */
    public void addUpdateFileListStateListener(FileListStateListener listener) {
        DJILog.d(TAG, "addUpdateFileListStateListener");
        // A listener that is already registered is ignored. A new one is called at once on the
        // caller's thread with the current state, while later changes arrive through
        // CallbackDispatcher.
        if (!fileListStateListener.contains(listener)) {
            fileListStateListener.add(listener);
            listener.onFileListStateChange(fileListState);
        }
    }

    /**
     * Remove update file list state listener.
     *
     * @param listener the listener for the value of {@link FileListState}
     */
    public void removeFileListStateCallback(FileListStateListener listener) {
        // Removing a listener that was never added, or removing one after destroy, does nothing.
        if (fileListStateListener != null && fileListStateListener.contains(listener)) {
            fileListStateListener.remove(listener);
        }
    }

    /**
     * Refresh this media file list.
     *
     * @param callback result call back
     */
    public void refreshFileList(CommonCallbacks.CompletionCallback callback) {
        if (!checkLevel1IsValid()) {
            //not valid
            return;
        }
        // Connection and SD card problems are reported first, whatever the list state is.
        DJIError error = checkCanFetchFiles();
        if (error != null) {
            CallbackDispatcher.postCompletionResult(callback, error);
            return;
        }
        // UP_TO_DATE completes at once without a request. INCOMPLETE fetches only the tail when
        // possible, RESET fetches everything, and DELETING or SYNCING report busy.
        if (fileListState == FileListState.UP_TO_DATE) {
            CallbackDispatcher.postCompletionResult(callback, null);
        } else if (fileListState == FileListState.INCOMPLETE) {
            DataCameraGetPushStateInfo.CameraType cameraType = DataCameraGetPushStateInfo.getInstance().getCameraType(getCameraIdInProtocolByIndex());
            // An incremental fetch needs at least one cached file to start after, and the Tau336
            // and Tau640 camera types always fetch the full list.
            if (mediaFileList.size() > 0 && !DataCameraGetPushStateInfo.CameraType.DJICameraTypeTau336.equals(cameraType)
                    && !DataCameraGetPushStateInfo.CameraType.DJICameraTypeTau640.equals(cameraType)) {
                MediaFile lastMediaFile = mediaFileList.get(mediaFileList.size() - 1);
                // The start index depends on camera type: if the last cached file has index 41, a
                // GD600 starts again at 41 while other types start at 42.
                if (DataCameraGetPushStateInfo.CameraType.DJICameraTypeGD600.equals(cameraType)) {
                    fetchFileListIncrementally(lastMediaFile.getIndex(), callback);
                } else {
                    fetchFileListIncrementally(lastMediaFile.getIndex() + 1, callback);
                }
            } else {
                fetchAllFileList(callback);
            }
        } else if (fileListState == FileListState.RESET) {
            fetchAllFileList(callback);
        } else {
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_SYSTEM_BUSY);
        }
    }

    /**
     * Returns null when a fetch or delete may proceed. The connection and UNKNOWN state are
     * checked before the SD card, so a disconnected camera reports NOT_CONNECTED even without a
     * card.
     */
    private DJIError checkCanFetchFiles() {
        if (!ServiceManager.getInstance().isConnected() || fileListState == FileListState.UNKNOWN) {
            return DJICameraError.NOT_CONNECTED;
        }

        if (!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState(getCameraIdInProtocolByIndex())) {
            return DJICameraError.SD_CARD_NOT_INSERTED;
        }
        return null;
    }

    /**
     * Pulls the files from the camera starting at the given index and appends them to the cached
     * list without clearing it.
     */
    private void fetchFileListIncrementally(int start, final CommonCallbacks.CompletionCallback callback) {
        albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).pullFileListFrom(new AlbumCallbacks.PullListener<DJIAlbumDirInfo>() {
            @Override
            public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                // A failed tail fetch keeps the files already cached, so the state returns to
                // INCOMPLETE rather than RESET.
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_INCOMPLETE);
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(djiAlbumPullErrorType));
            }

            @Override
            public void onProgress(long total, long current) {
                // no op
            }

            @Override
            public void onRateUpdate(long total, long current, long perSize) {
                // no op
            }

            @Override
            public void onStart() {
                DJILog.d(TAG, "fetchFileListIncrementally onStart and send message");
                DJILog.d(TAG, "current state: " + fileListState);
                // Tells the state machine that a refresh has begun; deleteFiles and
                // refreshFileList check for the SYNCING state when deciding to report busy.
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_START_REFRESH_FILE_LIST);
            }

            @Override
            public void onSuccess(DJIAlbumDirInfo djiAlbumDirInfo) {
                DJILog.d(TAG, "fetchFileListIncrementally onSuccess and send message");
                // New MediaFile objects are appended under the write lock, so a snapshot taken at
                // the same time sees either none or all of them.
                lock.writeLock().lock();
                try {
                    for (int i = 0; i < djiAlbumDirInfo.fileInfoList.size(); i++) {
                        mediaFileList.add(new MediaFile(djiAlbumDirInfo.fileInfoList.get(i), cameraIndex));
                    }
                } finally {
                    lock.writeLock().unlock();
                }
                // The success message is sent before the completion is posted, in both fetch
                // paths.
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_FETCHING_FILES_SUCCESSFULLY);
                DJILog.d(TAG, "fileDirInfoList" + djiAlbumDirInfo.fileInfoList.size(), false, true);
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        }, start);
    }

    /**
     * Pulls the camera's whole file list and replaces the cached list with it.
     */
    private void fetchAllFileList(final CommonCallbacks.CompletionCallback callback) {
        albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).pullFileList(new AlbumCallbacks.PullListener<DJIAlbumDirInfo>() {
            @Override
            public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                // A failed full fetch sends the state back to RESET, so the next refreshFileList
                // tries a full fetch again.
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_REVERT_TO_RESET);
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(djiAlbumPullErrorType));
            }

            @Override
            public void onProgress(long total, long current) {
                //no op
            }

            @Override
            public void onRateUpdate(long total, long current, long perSize) {
                //no op
            }

            @Override
            public void onStart() {
                DJILog.d(TAG, "fetch file list onStart and send message");
                DJILog.d(TAG, "current state: " + fileListState);
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_START_REFRESH_FILE_LIST);
            }

            @Override
            public void onSuccess(DJIAlbumDirInfo djiAlbumDirInfo) {
                DJILog.d(TAG, "fetch file list onSuccess and send message");
                lock.writeLock().lock();
                try {
                    // Clearing and refilling happen under the same write lock, so readers never
                    // see the list half rebuilt.
                    mediaFileList.clear();
                    for (int i = 0; i < djiAlbumDirInfo.fileInfoList.size(); i++) {
                        mediaFileList.add(new MediaFile(djiAlbumDirInfo.fileInfoList.get(i), cameraIndex));
                    }
                } finally {
                    lock.writeLock().unlock();
                }
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_FETCHING_FILES_SUCCESSFULLY);
                DJILog.d(TAG, "fileDirInfoList" + djiAlbumDirInfo.fileInfoList.size(), false, true);
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    /**
     * Vidoe-play related APIS.
     *
     * @param media    the media
     * @param callback the callback
     */
    public void playVideoMediaFile(MediaFile media, final CommonCallbacks.CompletionCallback callback) {
        // A missing player means unsupported. A null file or one the player rejects is an illegal
        // parameter, and only then does the player start.
        if (player == null) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        if (media == null || !player.isPlayable(media)) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_PARAM_ILLEGAL);
            return;
        } else {
            player.play(media, callback);
        }
    }

    public boolean isVideoPlaybackSupported() {
        // Reads the cached capability for this camera; with no cached value the result is false,
        // so no player is created in the constructor.
        DJISDKCacheKey key = KeyHelper.getCameraKey(cameraIndex, "isVideoPlaybackSupported");
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
        return value != null ? (Boolean) value.getData() : false;
    }

    /**
     * Pause the media player.
     *
     * @param callback the callback
     */
    public void pause(final CommonCallbacks.CompletionCallback callback) {
        // Forwards to the player, or reports COMMON_UNSUPPORTED when there is no player.
        if (player == null) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        player.pause(callback);
    }

    /**
     * Stop the media player.
     *
     * @param callback the callback
     */
    public void stop(final CommonCallbacks.CompletionCallback callback) {
        // Same guard as pause; the player handles the stop itself.
        if (player == null) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        player.stop(callback);
    }

    /**
     * Resume the media player.
     *
     * @param callback the callback
     */
    public void resume(final CommonCallbacks.CompletionCallback callback) {
        // Same guard as pause; the player handles the resume itself.
        if (player == null) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        player.resume(callback);
    }

    /**
     * Move to the playing position.
     *
     * @param progress the progress
     * @param callback the callback
     */
    public void moveToPosition(float progress, final CommonCallbacks.CompletionCallback callback) {
        // Forwards the progress value to the player's seek unchanged; no range check is made here.
        if (player == null) {
            CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
            return;
        }
        player.seek(progress, callback);
    }

    /**
     * Add a listener to monitor the video playback state.
     *
     * @param listener the listener
     */
    public void addMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listener) {
        // Without a player the listener is not kept, so adding it before a player exists has no
        // later effect.
        if (player != null) {
            player.addListener(listener);
        }
    }

    /**
     * Remove the video playback state listener
     *
     * @param listener the listener
     */
    public void removeMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listener) {
        // Does nothing when there is no player.
        if (player != null) {
            player.removeListener(listener);
        }
    }

    /**
     * This method is used to query DJI file list defined in {@link MediaManager.FileListState}
     *
     * @return a snapshot of the media files in the list
     */
    public List<MediaFile> getFileListSnapshot() {
        // Each file is cloned under the read lock, so callers can change the returned list or its
        // entries without touching the cached list.
        List<MediaFile> snapshot = new ArrayList<>();
        lock.readLock().lock();
        try {
            for (MediaFile file : mediaFileList) {
                snapshot.add(file.clone());
            }
        } finally {
            lock.readLock().unlock();
        }
        return snapshot;
    }

    /**
     * This method is used to query DJI file list state defined in {@link MediaManager.FileListState}
     *
     * @return {@link #fileListState} the current state
     */
    public FileListState getFileListState() {
        // Read without the lock, so the value can change right after it is returned.
        return fileListState;
    }

    /**
     * This method is used to delete files in album.
     *
     * @param files    file list want to delete
     * @param callback the callback
     */
    public void deleteFiles(final List<MediaFile> files, CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> callback) {
        if (!checkLevel1IsValid()) {
            //not valid
            return;
        }

        // Validation order: connection and SD card, then a non-empty list, then every file's
        // validity, then the list state.
        DJIError res = checkCanFetchFiles();
        if (res != null) {
            CallbackDispatcher.postTwoParamFailure(callback, res);
            return;
        }

        if (files == null || files.size() == 0) {
            CallbackDispatcher.postTwoParamFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }

        List<MediaFile> checkedFiles = new ArrayList<>();
        for (MediaFile file : files) {
            // A single invalid file rejects the whole request. Files become invalid when
            // resetFileList clears the cached list.
            if (!file.isValid()) {
                CallbackDispatcher.postTwoParamFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
                return;
            }
            checkedFiles.add(file);
        }

        // Deletion needs a loaded list: DELETING and SYNCING report busy, RESET reports
        // MEDIA_FILE_RESET, and only UP_TO_DATE or INCOMPLETE send the request.
        if (fileListState == FileListState.DELETING || fileListState == FileListState.SYNCING) {
            CallbackDispatcher.postTwoParamFailure(callback, DJIError.COMMON_SYSTEM_BUSY);
            return;
        } else if (fileListState == FileListState.RESET) {
            CallbackDispatcher.postTwoParamFailure(callback, DJICameraError.MEDIA_FILE_RESET);
            return;
        } else if (fileListState == FileListState.UP_TO_DATE || fileListState == FileListState.INCOMPLETE) {
            excecuteDeleteRequest(checkedFiles, fileListState, callback);
        } else {
            //for fileListState == unknown, do nothing
        }
    }

    /**
     * The fileListState parameter holds the state from before deletion began, and after a fully
     * successful reply the machine is sent back to that same state.
     */
    private void excecuteDeleteRequest(final List<MediaFile> files, final FileListState fileListState, final CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> callback) {
        // The state moves to DELETING before the request is sent, so a second delete or refresh
        // arriving meanwhile is reported busy.
        stateMachine.sendMessage(MediaManagerStateMachine.MSG_DELETING_FILES);
        // The camera gets only the files' indexes, in the same order as the files list.
        List<Integer> indexList = new ArrayList<>();
        for (MediaFile mediaFile : files) {
            indexList.add(mediaFile.getIndex());
        }

        DataCameraDeleteFile.getInstance()
                .setIndexs(indexList)
                .setNum(indexList.size())
                .setReceiverId(getCameraIdInProtocolByIndex(), DataCameraDeleteFile.class)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        // The failure list is read back from the request object after the reply
                        // arrives.
                        deleteFailedIndexList = DataCameraDeleteFile.getInstance().getFailNum();
                        DJICameraError djiCameraError = null;
                        lock.writeLock().lock();
                        try {
                            if (deleteFailedIndexList == null) {
                                deleteFailedMediaFileList.clear();
                                for (MediaFile mediaFile : files) {
                                    // Every cached entry whose index matches a deleted file is
                                    // removed, so duplicate index entries are all dropped.
                                    for (MediaFile mediaFileOrg : mediaFileList) {
                                        if (mediaFile.getIndex() == mediaFileOrg.getIndex()) {
                                            mediaFileList.remove(mediaFileOrg);
                                        }
                                    }
                                }
                            } else {
                                // A partial failure is still reported through the success
                                // callback, with this error beside the list of files that failed.
                                djiCameraError = DJICameraError.COULD_NOT_DELETE_ALL_FILES;
                                deleteFailedMediaFileList.clear();
                                // Each failure entry is used as a position in files. For example,
                                // with three files and a failure list [1], the second file is kept
                                // as failed and the other two are removed from the cache.
                                for (Integer integer : deleteFailedIndexList) {
                                    deleteFailedMediaFileList.add(files.get(integer));
                                }
                                // files is the validated copy made in deleteFiles, so removing the
                                // failed entries does not change the caller's list.
                                files.removeAll(deleteFailedMediaFileList);

                                for (MediaFile mediaFile : files) {
                                    for (MediaFile mediaFileOrg : mediaFileList) {
                                        if (mediaFile.getIndex() == mediaFileOrg.getIndex()) {
                                            mediaFileList.remove(mediaFileOrg);
                                        }
                                    }
                                }
                            }
                        } finally {
                            lock.writeLock().unlock();
                        }

                        // Only when nothing failed is the state restored to the one captured
                        // before deletion; any failure sends DELETE_FILES_FAILED instead.
                        if (deleteFailedMediaFileList.size() == 0) {
                            if (fileListState == FileListState.INCOMPLETE) {
                                stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_INCOMPLETE);
                            }
                            if (fileListState == FileListState.UP_TO_DATE) {
                                stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_UP_TO_DATE);
                            }
                        } else {
                            stateMachine.sendMessage(MediaManagerStateMachine.MSG_DELETE_FILES_FAILED);
                        }
                        CallbackDispatcher.postTwoParamSuccess(callback, deleteFailedMediaFileList, djiCameraError);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        // A failed request removes nothing from the cached list and reports the
                        // protocol error code.
                        stateMachine.sendMessage(MediaManagerStateMachine.MSG_DELETE_FILES_FAILED);
                        CallbackDispatcher.postTwoParamFailure(callback, DJICameraError.getDJIError(ccode));
                    }
                });
    }

    /**
     * Copies the fields the preview pull needs from a MediaFile into a new album record.
     */
    private DJIAlbumFileInfo mediaInfoParseAlbumFile(MediaFile file) {
        DJIAlbumFileInfo albumFile = new DJIAlbumFileInfo();
        albumFile.createTime = file.getTimeCreated();
        albumFile.createTimeOrg = file.timeCreatedOrg;
        // The media type's numeric value is looked up in DJIFileType.
        albumFile.fileType = DJIFileType.find(file.getMediaType().value());
        albumFile.index = file.getIndex();
        albumFile.length = file.getFileSize();
        albumFile.subIndex = file.getSubIndex();
        return albumFile;
    }

    /**
     * Fetch the timelapse preview image.
     *
     * @param mediaFile the media file
     * @param listener  the download listener
     */
    public void fetchTimelapsePreviewImage(MediaFile mediaFile, final DownloadListener<Bitmap> listener) {
        // A null file or listener returns without calling anything, so the caller gets no failure
        // event.
        if (mediaFile == null || listener == null) {
            return;
        }

        // Only the connection is checked here; neither the SD card nor the list state is checked.
        if (!ServiceManager.getInstance().isConnected()) {
            CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
            return;
        }
        DJIAlbumFileInfo albumFile = mediaInfoParseAlbumFile(mediaFile);
        downloadTimelapsePreviewImage(albumFile, listener);
    }

    /**
     * Reset file list.
     *
     * @param shouldLock             the should lock
     * @param shouldListenValueRegex the should listen value
     * @return true, if successful
     */
    private boolean resetFileList(boolean shouldLock, boolean shouldListenValueRegex) {
        // Clears the cached list and sends the machine to RESET when the state is neither RESET
        // nor UNKNOWN, or always when shouldListenValueRegex is true. It returns whether that
        // happened.
        boolean needReset = false;
        // Callers that already hold the write lock, such as destroy, pass false.
        if (shouldLock) {
            lock.writeLock().lock();
        }
        try {
            if ((fileListState != FileListState.RESET) && (fileListState != FileListState.UNKNOWN)) {
                needReset = true;
            }
            if (shouldListenValueRegex) {
                needReset = true;
            }
            if (needReset) {
                // Each file is marked invalid before the list is cleared, so MediaFile objects a
                // caller still holds fail the isValid check in deleteFiles.
                if (mediaFileList != null && !mediaFileList.isEmpty()) {
                    for (MediaFile file : mediaFileList) {
                        file.setValid(false);
                    }
                    mediaFileList.clear();
                }
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_REVERT_TO_RESET);
            }
        } finally {
            if (shouldLock) {
                lock.writeLock().unlock();
            }
        }
        return needReset;
    }

    /**
     * This method will stop current downloading operation
     */
    public void exitMediaDownloading() {
        // Stops album transfers, releases the thread-pool lock taken for a download, and restores
        // the link settings saved by resetHdConfig.
        if (albumManager != null) {
            albumManager.stop();

            //release the thread pool lock held by a pending download
            MediaThreadManager.getInstance().unlockThreadPool();
            resetHdConfig(true);
        }
    }

    /**
     * Moves a loaded list (UP_TO_DATE or INCOMPLETE) to INCOMPLETE. It returns false for UNKNOWN,
     * RESET, SYNCING and DELETING, which are left as they are, and true otherwise.
     */
    private boolean updateFileListStateToNotComplete() {
        boolean needNotify = false;
        lock.writeLock().lock();
        try {
            switch (fileListState) {
                case UNKNOWN:
                case RESET:
                case SYNCING:
                case DELETING:
                    return needNotify;
                case INCOMPLETE:
                case UP_TO_DATE:
                    // Sent even when the state is already INCOMPLETE; the state callback
                    // suppresses repeat notifications.
                    stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_INCOMPLETE);
                    break;
                default:
                    break;
            }
            return true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Handles the keys registered in the constructor. The reset paths take the write lock inside
     * resetFileList, and the incomplete path takes it inside updateFileListStateToNotComplete.
     */
    @Override
    public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (key.getParamKey().equals("SDCardIsFormatting")) {
            // Only a true value (formatting started) resets the list; false or null is ignored.
            if (newValue != null && newValue.getData() != null && (boolean) newValue.getData()) {
                DJILog.d(TAG, "onValueChange 1");
                resetFileList(true, false);
            }
        } else if (key.getParamKey().equals("SDCardIsInserted")) {
            // Only a false value (card removed) resets the list; an insertion leaves it alone
            // until the next refresh.
            if (newValue != null && newValue.getData() != null && !(boolean) newValue.getData()) {
                DJILog.d(TAG, "onValueChange 2");
                resetFileList(true, false);
            }
        } else if (key.getParamKey().equals("IsShootingPhoto") ||
                key.getParamKey().equals("IsStoringPhoto") ||
                key.getParamKey().equals("IsRecording")) {
            // Any new capture makes the cached list stale, so a true value marks it incomplete and
            // the next refresh fetches the tail.
            if (newValue != null && newValue.getData() != null && (boolean) newValue.getData()) {
                DJILog.d(TAG, "onValueChange 3");
                updateFileListStateToNotComplete();
            }
        } else if (key.getParamKey().equals("ModelName")) {
            // A known model forces a reset even from RESET or UNKNOWN, which moves an UNKNOWN
            // state back to RESET. A null value, OSMO_MOBILE or an unknown aircraft or handheld
            // model sets UNKNOWN, which blocks fetches and deletes.
            if (newValue != null && newValue.getData() != null && newValue.getData() != Model.OSMO_MOBILE
                    && newValue.getData() != Model.UNKNOWN_AIRCRAFT && newValue.getData() != Model.UNKNOWN_HANDHELD) {
                DJILog.d(TAG, "onValueChange 4 model: " + newValue.getData());
                resetFileList(true, true);
            } else {
                DJILog.d(TAG, "onValueChange 5");
                stateMachine.sendMessage(MediaManagerStateMachine.MSG_UPDATE_TO_UNKNOWN);
            }
        }
    }


    /**
     * <p>The listener for the {@link VideoPlaybackState}
     */
    public interface VideoPlaybackStateListener {
        /**
         * Fires when the state is updated.
         *
         * @param state see {@link VideoPlaybackState}
         */
        void onUpdate(VideoPlaybackState state);
    }

    /**
     * <p>The listener for the {@link FileListState}
     */
    public interface FileListStateListener {
        /**
         * Fires when the state is changed.
         *
         * @param state see {@link FileListState}
         */
        void onFileListStateChange(FileListState state);
    }

    /**
     * <p>The video playback state
     */
    public static class VideoPlaybackState {
        /**
         * Fields are written only by the constructors; the set methods return new instances
         * instead of changing this one.
         */
        private MediaFile playingMediaFile;
        private MediaFile.VideoPlaybackStatus playbackStatus;
        private float playingPosition;
        /**
         * Set by the builder or the private constructors; the public three-argument constructor
         * leaves it at 0, while the builder's default is 100.
         */
        private int cachedPercentage;
        private int cachedPosition;

        /**
         * Instantiates a new Video playback state.
         *
         * @param playingMediaFile the playing media file
         * @param playbackStatus   the playback status
         * @param playingPosition  the playing position
         */
        public VideoPlaybackState(MediaFile playingMediaFile, MediaFile.VideoPlaybackStatus playbackStatus, float playingPosition) {
            // The cached fields keep Java's default of 0 here, unlike instances made by the
            // Builder.
            this.playingMediaFile = playingMediaFile;
            this.playbackStatus = playbackStatus;
            this.playingPosition = playingPosition;
        }

        private VideoPlaybackState(MediaFile playingMediaFile, MediaFile.VideoPlaybackStatus playbackStatus, float playingPosition, int cachedPercentage, int cachedPosition) {
            this.playingMediaFile = playingMediaFile;
            this.playbackStatus = playbackStatus;
            this.playingPosition = playingPosition;
            this.cachedPercentage = cachedPercentage;
            this.cachedPosition = cachedPosition;
        }

        private VideoPlaybackState(final Builder builder) {
            this.playingMediaFile = builder.mediaFile;
            this.playbackStatus = builder.status;
            this.playingPosition = builder.position;
            this.cachedPercentage = builder.cachedPercentage;
            this.cachedPosition = builder.cachedPosition;
        }

        /**
         * Gets cached percentage.
         *
         * @return the cached percentage
         */
        public int getCachedPercentage() {
            return cachedPercentage;
        }

        /**
         * Gets cached position.
         *
         * @return the cached position
         */
        public int getCachedPosition() {
            return cachedPosition;
        }

        /**
         * Gets playback status.
         *
         * @return the playback status
         */
        public MediaFile.VideoPlaybackStatus getPlaybackStatus() {
            return playbackStatus;
        }

        /**
         * Gets playing media file.
         *
         * @return the playing media file
         */
        public MediaFile getPlayingMediaFile() {
            return playingMediaFile;
        }

        /**
         * Gets playing position.
         *
         * @return the playing position
         */
        public float getPlayingPosition() {
            return playingPosition;
        }

        /**
         * Sets cached percentage.
         *
         * @param cachedPercentage the cached percentage
         * @return the cached percentage
         */
        public VideoPlaybackState setCachedPercentage(int cachedPercentage) {
            // Returns a copy with only the cached percentage changed; this instance stays
            // unchanged.
            return new VideoPlaybackState(this.playingMediaFile, this.playbackStatus, this.playingPosition, cachedPercentage, this.cachedPosition);
        }

        /**
         * Sets positions.
         *
         * @param playingPosition the playing position
         * @param cachedPosition  the cached position
         * @return the positions
         */
        public VideoPlaybackState setPositions(int playingPosition, int cachedPosition) {
            // Returns a copy with both positions changed; the int playing position is widened to
            // the float field.
            return new VideoPlaybackState(this.playingMediaFile, this.playbackStatus, playingPosition, this.cachedPercentage, cachedPosition);
        }

        /**
         * This class is for {@link VideoPlaybackState} instance.
         *
         * @see VideoPlaybackState
         */
        public static final class Builder {
            private MediaFile mediaFile;
            /**
             * Defaults when a setter is not called: UNKNOWN status, position 0, 100 percent cached
             * and cached position 0; mediaFile stays null.
             */
            private MediaFile.VideoPlaybackStatus status = MediaFile.VideoPlaybackStatus.UNKNOWN;
            private float position = 0.0f;
            private int cachedPercentage = 100;
            private int cachedPosition = 0;

            /**
             * Build video playback state.
             *
             * @return the video playback state
             */
            public VideoPlaybackState build() {
                // Copies the builder's current values, so changing the builder later does not
                // affect states already built.
                return new VideoPlaybackState(this);
            }

            /**
             * Cached percentage builder.
             *
             * @param percentage the percentage
             * @return the builder
             */
            public Builder cachedPercentage(final int percentage) {
                this.cachedPercentage = percentage;
                return this;
            }

            /**
             * Cached position builder.
             *
             * @param position the position
             * @return the builder
             */
            public Builder cachedPosition(final int position) {
                this.cachedPosition = position;
                return this;
            }

            /**
             * Gets cached percentage.
             *
             * @return the cached percentage
             */
            public int getCachedPercentage() {
                return cachedPercentage;
            }

            /**
             * Gets cached position.
             *
             * @return the cached position
             */
            public int getCachedPosition() {
                return cachedPosition;
            }

            /**
             * Gets media file.
             *
             * @return the media file
             */
            public MediaFile getMediaFile() {
                return mediaFile;
            }

            /**
             * Gets position.
             *
             * @return the position
             */
            public float getPosition() {
                return position;
            }

            /**
             * Gets status.
             *
             * @return the status
             */
            public MediaFile.VideoPlaybackStatus getStatus() {
                return status;
            }

            /**
             * Media file builder.
             *
             * @param mediaFile the media file
             * @return the builder
             */
            public Builder mediaFile(final MediaFile mediaFile) {
                this.mediaFile = mediaFile;
                return this;
            }

            /**
             * Position builder.
             *
             * @param position the position
             * @return the builder
             */
            public Builder position(final float position) {
                this.position = position;
                return this;
            }

            /**
             * Status builder.
             *
             * @param status the status
             * @return the builder
             */
            public Builder status(final MediaFile.VideoPlaybackStatus status) {
                this.status = status;
                return this;
            }
        }
    }
}
