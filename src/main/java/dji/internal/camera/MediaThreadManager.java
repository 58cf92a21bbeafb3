/*
 * Keeps one album manager and one single-thread executor per camera id, plus a process-wide binary
 * lock. putPlayer registers a manager and ensures a live executor; releasePlayer drops the manager
 * and shuts the executor down but keeps its map entry, so a later executeOnThread builds a fresh
 * executor. Tasks for one camera run one at a time in submission order; tasks for an id never
 * registered are dropped. lockThreadPool waits while the state is "start" and then sets it;
 * unlockThreadPool sets "over" and wakes all waiters, from any thread.
 */
package dji.internal.camera;

import com.dji.frame.util.FileUtil;

import dji.log.DJILog;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaThreadManager {
    /**
     * Read once when the class is first loaded, so the SDK context present at that moment decides
     * the cache path.
     */
    private static String cacheImageDir = FileUtil.getCacheDirPath(DJISDKManager.getInstance().getContext(), "/CACHE_IMAGE/");
    private HashMap<Integer, dji.logic.album.manager.AlbumManager> players = new HashMap();
    /**
     * A one-element array serves as both the monitor and the mutable state, holding "start" while
     * locked and "over" while free.
     */
    private String[] poolState = new String[]{"over"};
    private HashMap<Integer, ExecutorService> threadPools = new HashMap();

    /**
     * The holder class makes the JVM create the singleton lazily and exactly once on first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final MediaThreadManager instance = new MediaThreadManager();

        private InstanceHolder() {
        }
    }

    public static MediaThreadManager getInstance() {
        return InstanceHolder.instance;
    }

    public static String getCachePath() {
        return cacheImageDir;
    }

    /**
     * A new executor is created when the id has none or its executor was shut down, so repeated
     * puts reuse a live one.
     */
    public synchronized void putPlayer(int cameraId, dji.logic.album.manager.AlbumManager player) {
        this.players.put(cameraId, player);
        if (!this.threadPools.containsKey(cameraId)) {
            this.threadPools.put(cameraId, Executors.newSingleThreadExecutor());
        } else if (this.threadPools.get(cameraId).isShutdown()) {
            this.threadPools.put(cameraId, Executors.newSingleThreadExecutor());
        }
    }

    /**
     * The executor is shut down but left in the map; queued tasks still finish.
     */
    public synchronized void releasePlayer(int cameraId) {
        this.players.remove(cameraId);
        if (this.threadPools.containsKey(cameraId)) {
            this.threadPools.get(cameraId).shutdown();
        }
    }

    /**
     * A shut-down executor is replaced lazily here; a rejection from execute is logged and the
     * command is lost.
     */
    public synchronized void executeOnThread(int camerId, Runnable command) {
        if (this.threadPools.containsKey(camerId)) {
            if (this.threadPools.get(camerId).isShutdown()) {
                this.threadPools.put(camerId, Executors.newSingleThreadExecutor());
            }
            try {
                this.threadPools.get(camerId).execute(command);
            } catch (Exception e) {
                DJILog.d("MediaManager", e.getMessage());
            }
        }
    }

    public synchronized dji.logic.album.manager.AlbumManager getPlayer(int cameraId) {
        return this.players.get(cameraId);
    }

    public void lockThreadPool() {
        DJILog.d("MediaManager", "lockThreadPool in MediaFile status: " + this.poolState[0]);
        synchronized (this.poolState) {
            // The loop rechecks after waking because notifyAll wakes every waiter and only the
            // first to run may set "start"; an interrupt is logged and waiting continues.
            while (this.poolState[0].equals("start")) {
                try {
                    this.poolState.wait();
                    DJILog.d("MediaManager", "lockThreadPool in MediaFile waiting");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DJILog.d("MediaManager", "lockThreadPool in MediaFile: " + e.getMessage());
                }
            }
            this.poolState[0] = "start";
        }
    }

    /**
     * Same lock as the no-argument form, with the caller's tag and thread name added to the log.
     */
    public void lockThreadPool(String source) {
        synchronized (this.poolState) {
            DJILog.d("MediaManager", "lockThreadPool in MediaFile " + source + " status: " + this.poolState[0]);
            DJILog.d("MediaManager", "lockThreadPool current thread: " + Thread.currentThread().getName());
            while (this.poolState[0].equals("start")) {
                try {
                    DJILog.d("MediaManager", "lockThreadPool in MediaFile waiting: " + source);
                    this.poolState.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DJILog.d("MediaManager", "lockThreadPool in MediaFile " + source + " : " + e.getMessage());
                }
            }
            this.poolState[0] = "start";
        }
    }

    /**
     * There is no owner check: any thread releases the lock and all waiting threads wake to
     * compete for it.
     */
    public void unlockThreadPool() {
        synchronized (this.poolState) {
            DJILog.d("MediaManager", "lockThreadPool in MediaFile unlock thread pool");
            this.poolState[0] = "over";
            this.poolState.notifyAll();
        }
    }

    public void unlockThreadPool(String source) {
        synchronized (this.poolState) {
            DJILog.d("MediaManager", "unlockThreadPool in MediaFile unlock thread pool:" + source);
            DJILog.d("MediaManager", "unlockThreadPool current thread: " + Thread.currentThread().getName());
            this.poolState[0] = "over";
            this.poolState.notifyAll();
        }
    }
}
