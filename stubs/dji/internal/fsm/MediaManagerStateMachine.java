// Stand-in for the drone SDK's internal class MediaManagerStateMachine (the SDK's internals are not available here).
package dji.internal.fsm;

import dji.sdk.camera.MediaManager;
import dji.tools.sm.IState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media manager's file-list machine. Each message moves it to one state; the callbacks hear
 * every state it enters. Messages are handled at once, on the sender's thread. The state names
 * are the ones MediaManager maps; StateUnknown is a name of this stand-in's own (MediaManager maps
 * any name it does not list to UNKNOWN). The message numbers are this stand-in's own.
 */
public class MediaManagerStateMachine {
    public static final int MSG_REVERT_TO_RESET = 1;
    public static final int MSG_START_REFRESH_FILE_LIST = 2;
    public static final int MSG_FETCHING_FILES_SUCCESSFULLY = 3;
    public static final int MSG_UPDATE_TO_INCOMPLETE = 4;
    public static final int MSG_UPDATE_TO_UP_TO_DATE = 5;
    public static final int MSG_DELETING_FILES = 6;
    public static final int MSG_DELETE_FILES_FAILED = 7;
    public static final int MSG_UPDATE_TO_UNKNOWN = 8;

    private final MediaManagerBaseState stateReset = new MediaManagerBaseState("StateReset");
    private final MediaManagerBaseState stateSyncing = new MediaManagerBaseState("StateSyncing");
    private final MediaManagerBaseState stateDeleting = new MediaManagerBaseState("StateDeleting");
    private final MediaManagerBaseState stateIncomplete = new MediaManagerBaseState("StateIncomplete");
    private final MediaManagerBaseState stateUpToDate = new MediaManagerBaseState("StateUpToDate");
    private final MediaManagerBaseState stateUnknown = new MediaManagerBaseState("StateUnknown");

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private boolean started;

    public MediaManagerStateMachine(String name, MediaManager mediaManager) {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Enters the first state, StateReset. */
    public synchronized void start() {
        if (!started) {
            started = true;
            enter(stateReset);
        }
    }

    /** Stops the machine; later messages are dropped. */
    public synchronized void quiteNowDecorator() {
        started = false;
    }

    public synchronized void sendMessage(int what) {
        if (!started) {
            return;
        }
        switch (what) {
            case MSG_REVERT_TO_RESET:
                enter(stateReset);
                break;
            case MSG_START_REFRESH_FILE_LIST:
                enter(stateSyncing);
                break;
            case MSG_FETCHING_FILES_SUCCESSFULLY:
            case MSG_UPDATE_TO_UP_TO_DATE:
                enter(stateUpToDate);
                break;
            // After a failed delete the list may no longer match the camera's.
            case MSG_UPDATE_TO_INCOMPLETE:
            case MSG_DELETE_FILES_FAILED:
                enter(stateIncomplete);
                break;
            case MSG_DELETING_FILES:
                enter(stateDeleting);
                break;
            case MSG_UPDATE_TO_UNKNOWN:
                enter(stateUnknown);
                break;
            default:
                break;
        }
    }

    private void enter(MediaManagerBaseState next) {
        for (Callback callback : callbacks) {
            callback.onStateChange(next);
        }
    }

    public interface Callback {
        void onStateChange(IState state);
    }
}
