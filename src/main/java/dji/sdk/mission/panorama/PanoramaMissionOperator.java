/*
 * Runs panorama missions through a mission abstraction and relays their state changes to
 * listeners. Setup, start and stop pass straight to the abstraction, and each call is also
 * reported to analytics. Each listener gets its own event-bus subscription, and every
 * PanoramaMissionStatus it receives becomes a public PanoramaMissionEvent.
 * getRecentPanoramaMediaFile does its blocking work on a new thread, and an atomic flag lets only
 * one fetch run at a time. That thread and the SDK callbacks pass results through two shared
 * fields, getMediaCDL and getMediaError.
 */
package dji.sdk.mission.panorama;

import dji.common.bus.MissionEventBus;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.mission.StateHelper;
import dji.common.mission.panorama.PanoramaMissionEvent;
import dji.common.mission.panorama.PanoramaMissionExecutionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.mission.task.MissionStatus;
import dji.internal.mission.task.panorama.PanoramaMissionAbstraction;
import dji.internal.mission.task.panorama.PanoramaMissionStatus;
import dji.log.DJILog;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.dispatch.ThreadDispatcher;
import dji.sdksharedlib.extension.ExtensionUtil;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PanoramaMissionOperator {
    private static final String TAG = "PanoramaMissionOperator";
    /**
     * The fetch thread waits on this latch. Before each asynchronous step it is replaced with a
     * fresh one-count latch, and that step's callback counts it down.
     */
    private CountDownLatch getMediaCDL;
    /**
     * Error from the latest fetch step, or null if the step succeeded or has not reported.
     * Callbacks write it and the fetch thread reads it after waiting.
     */
    private DJIError getMediaError;
    /**
     * Stays true while a fetch is running, so a second request during that time gets
     * COMMON_SYSTEM_BUSY.
     */
    private AtomicBoolean isFetchingMediaFile = new AtomicBoolean(false);
    /**
     * Keeps each listener's bus subscription so removeListener and removeAllListeners can
     * unsubscribe it.
     */
    private final Map<PanoramaMissionOperatorListener, Subscription> listenerToSubscriptionMap = new ConcurrentHashMap();
    private PanoramaMissionAbstraction abstraction = new PanoramaMissionAbstraction();

    /**
     * Waits up to timeout ms for the latch, or with no limit when timeout is zero or negative. It
     * then always sleeps maxTimeout ms, whether or not the latch was released. For example,
     * (latch, 1000, 1000) can take about 2 s in total. A null latch returns at once, and an
     * interrupt is printed and ends the call early.
     */
    private void cdlAwait(CountDownLatch cdl, int timeout, int maxTimeout) {
        if (cdl != null) {
            try {
                if (timeout > 0) {
                    cdl.await((long) timeout, TimeUnit.MILLISECONDS);
                } else {
                    cdl.await();
                }
                Thread.sleep((long) maxTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void cdlCountDown(CountDownLatch cdl) {
        cdl.countDown();
    }

    /**
     * The user object must be null or a PanoramaMissionExecutionState, or the cast throws. The
     * listener call is handed to ThreadDispatcher, and analytics runs on this thread without
     * waiting for it.
     */
    private void notifyListener(PanoramaMissionOperatorListener listener, MissionStatus stateInfo) {
        PanoramaMissionEvent event = new PanoramaMissionEvent(StateHelper.convertToPanoramaPublicState(stateInfo.getPreviousState()), StateHelper.convertToPanoramaPublicState(stateInfo.getCurrentState()), (PanoramaMissionExecutionState) stateInfo.getUserObject(), stateInfo.getError());
        ThreadDispatcher.dispatch(() -> listener.onExecutionUpdate(event), false);
        MissionAnalytics.onPanoramaStateChanged(stateInfo);
    }

    public void addListener(PanoramaMissionOperatorListener listener) {
        if (listener != null) {
            // Statuses reach this subscription on the RxJava computation scheduler, not on the
            // thread that registered the listener.
            listenerToSubscriptionMap.put(listener, MissionEventBus.getInstance().serializedRegister(PanoramaMissionStatus.class).observeOn(Schedulers.computation()).subscribe(new Action1<Object>() {
                public void call(Object o) {
                    PanoramaMissionOperator.this.notifyListener(listener, (PanoramaMissionStatus) o);
                }
            }));
        }
    }

    /**
     * Tears down the abstraction first and then unsubscribes every listener.
     */
    public void destroy() {
        abstraction.destroy();
        removeAllListeners();
    }

    public PanoramaMissionState getCurrentState() {
        return StateHelper.convertToPanoramaPublicState(abstraction.getState());
    }

    /**
     * A null callback makes this do nothing. The product, camera and media manager are checked on
     * the caller's thread, and the blocking fetch is moved to a new thread because it waits on
     * latches.
     */
    public void getRecentPanoramaMediaFile(final CommonCallbacks.CompletionCallbackWith<MediaFile> callback) {
        if (callback != null) {
            BaseProduct mProduct = DJISDKManager.getInstance().getProduct();
            if (mProduct == null) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_DISCONNECTED);
                return;
            }
            final Camera camera = mProduct.getCamera();
            if (camera == null) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                return;
            }
            final MediaManager mediaManager = camera.getMediaManager();
            if (mediaManager == null) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.PARAMETERS_GET_FAILED);
                return;
            }
            new Thread(new Runnable() {
                public void run() {
                    // compareAndSet claims the flag only if no other fetch holds it, so concurrent
                    // callers are turned away as busy.
                    if (PanoramaMissionOperator.this.isFetchingMediaFile.compareAndSet(false, true)) {
                        // Cleared once this fetch owns the flag, because tryFetchMediaFile reads
                        // this field to decide whether to report an error.
                        PanoramaMissionOperator.this.getMediaError = null;
                        PanoramaMissionOperator.this.tryFetchMediaFile(camera, mediaManager, callback);
                    } else {
                        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_SYSTEM_BUSY);
                    }
                }
            }).start();
        }
    }

    /**
     * Removes each entry through the iterator, which a ConcurrentHashMap permits during iteration,
     * and unsubscribes only subscriptions that are still active.
     */
    public void removeAllListeners() {
        if (listenerToSubscriptionMap.size() > 0) {
            Iterator<Map.Entry<PanoramaMissionOperatorListener, Subscription>> iterator = listenerToSubscriptionMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Subscription s = (Subscription) ((Map.Entry) iterator.next()).getValue();
                if (!(s == null || s.isUnsubscribed())) {
                    s.unsubscribe();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Does nothing for a listener that was never added.
     */
    public void removeListener(PanoramaMissionOperatorListener listener) {
        Subscription sub = (Subscription) listenerToSubscriptionMap.remove(listener);
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    /**
     * UNKNOWN is rejected before it reaches the abstraction. Analytics is still reported for the
     * rejected request.
     */
    public void setup(PanoramaMode requestedPanoramaMode, CommonCallbacks.CompletionCallback callback) {
        MissionAnalytics.reportPanoramaSetup(requestedPanoramaMode);
        if (requestedPanoramaMode == PanoramaMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            abstraction.setup(requestedPanoramaMode, callback);
        }
    }

    /**
     * Analytics is reported as soon as the request is handed off, whatever its result.
     */
    public void startMission(CommonCallbacks.CompletionCallback callback) {
        abstraction.startMission(callback);
        MissionAnalytics.reportPanoramaStart();
    }

    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        abstraction.stopMission(callback);
        MissionAnalytics.reportPanoramaStop();
    }

    /**
     * Runs on the fetch thread. It first switches the camera to media-download mode if needed,
     * then refreshes the file list and looks for the file whose index equals the abstraction's
     * media file index.
     */
    private void tryFetchMediaFile(final Camera camera, final MediaManager mediaManager, final CommonCallbacks.CompletionCallbackWith<MediaFile> callback) {
        this.getMediaCDL = new CountDownLatch(1);
        // Reads the cached camera mode under the key "Mode", and changes the mode only when it is
        // not already MEDIA_DOWNLOAD.
        if (((SettingsDefinitions.CameraMode) ExtensionUtil.getParamValue("Mode")) != SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) {
            camera.setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD, new CommonCallbacks.CompletionCallback() {
                public void onResult(DJIError error) {
                    PanoramaMissionOperator.this.getMediaError = error;
                    PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this.getMediaCDL);
                }
            });
            // Waits up to 1 s for setMode to answer, then sleeps another second. If the answer
            // comes too late, getMediaError is still null and the fetch goes on.
            cdlAwait(this.getMediaCDL, 1000, 1000);
        }
        // The busy flag is cleared before the failure is posted, so the caller can retry from its
        // callback.
        if (this.getMediaError != null) {
            DJILog.d(TAG, "Set camera mode error: " + this.getMediaError.getDescription(), true, true);
            this.isFetchingMediaFile.set(false);
            CallbackDispatcher.postCompletionFailure(callback, this.getMediaError);
            return;
        }
        // A fresh latch is needed because the first one is either spent or was never waited on.
        this.getMediaCDL = new CountDownLatch(1);
        mediaManager.refreshFileList(new CommonCallbacks.CompletionCallback() {
            public void onResult(DJIError error) {
                if (error == null) {
                    List<MediaFile> curList = mediaManager.getFileListSnapshot();
                    // This failure is posted directly and getMediaError stays null, so the fetch
                    // thread does not post a second failure.
                    if (curList == null || curList.size() <= 0) {
                        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.GET_REMOTE_MEDIA_FAILED);
                    } else {
                        // Scans from the newest end. With 5 files it checks positions 4, 3, 2, 1,
                        // 0, and the first match posts success and breaks while i is still 0 or
                        // more. If nothing matches, i ends at -1 and a failure is posted.
                        int i = curList.size() - 1;
                        while (i >= 0) {
                            DJILog.d(PanoramaMissionOperator.TAG, "Pano get media file fetch success: id : " + ((MediaFile) curList.get(i)).getIndex(), true, true);
                            if (((MediaFile) curList.get(i)).getIndex() == PanoramaMissionOperator.this.abstraction.getMediaFileIndex()) {
                                CallbackDispatcher.postCompletionSuccess(callback, curList.get(i));
                                break;
                            }
                            i--;
                        }
                        if (i < 0) {
                            CallbackDispatcher.postCompletionFailure(callback, DJICameraError.GET_REMOTE_MEDIA_FAILED);
                        }
                    }
                    // On this path the outcome has already been posted, so getMediaError is left
                    // null.
                    PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this.getMediaCDL);
                    return;
                }
                // A refresh error is only stored here. The fetch thread posts it after its wait
                // ends.
                PanoramaMissionOperator.this.getMediaError = error;
                PanoramaMissionOperator.this.cdlCountDown(PanoramaMissionOperator.this.getMediaCDL);
            }
        });
        // Waits with no limit for the refresh callback, then sleeps 1 s. The busy flag is cleared
        // only after that.
        cdlAwait(this.getMediaCDL, 0, 1000);
        this.isFetchingMediaFile.set(false);
        DJILog.d(TAG, "Pano get media file:  error: " + this.getMediaError, true, true);
        if (this.getMediaError != null) {
            DJILog.d(TAG, "Get media error: " + this.getMediaError.getDescription(), true, true);
            CallbackDispatcher.postCompletionFailure(callback, this.getMediaError);
        }
    }
}
