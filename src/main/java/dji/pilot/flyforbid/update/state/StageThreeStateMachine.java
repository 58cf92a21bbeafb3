/*
 * Third-stage update flow for polygon no-fly data, driven by location messages and by callbacks
 * from the weakly held FlyfrbPolygonDataUpdateManager. A location triggers a region check, and if
 * the manager says the area needs a refresh, remote data is fetched first. The machine then checks
 * the remote link and compares UUIDs to decide whether an upload is needed. Uploaded or already
 * current data ends in SubmitState, and link or upload failures end in IdleState. Idle, Retry,
 * LocationUpdate and Submit return to LocationWaitState on MSG_RESET, which a caller sends to
 * start a new round.
 */
package dji.pilot.flyforbid.update.state;

import android.os.Message;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.manager.P3.ServiceManager;
import dji.pilot.flyforbid.FlyfrbPolygonDataUpdateManager;
import dji.pilot.flyunlimit.callback.NfzParamsCallback;
import dji.pilot.flyunlimit.callback.UuidCompareCallback;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class StageThreeStateMachine extends FlyforbidStateMachine {

    /**
     * Message codes looked up in each state's table; no two of these values are the same.
     */
    public static int MSG_LOCATION = 1;
    public static int MSG_REGION_OK = 2;
    public static int MSG_REGION_NOT = 3;
    public static int MSG_FETCH_OK = 4;
    public static int MSG_FETCH_FAIL = 5;
    public static int MSG_UPLOAD_FAIL = 6;
    public static int MSG_REMOTE_OK = 7;
    public static int MSG_UPLOAD_OK = 8;
    public static int MSG_REMOTE_FAIL = 9;
    public static int MSG_DONE = 10;
    public static int MSG_RESET = 11;


    private BaseUpdateState locationWaitState = new LocationWaitState(this);
    private BaseUpdateState checkRegionState = new CheckRegionState(this);
    private BaseUpdateState fetchRemoteState = new FetchRemoteState(this);
    private BaseUpdateState retryState = new RetryState(this);
    private BaseUpdateState locationUpdateState = new LocationUpdateState(this);

    private BaseUpdateState remoteCheckState = new RemoteCheckState(this);
    private BaseUpdateState uploadState = new UploadState(this);
    private BaseUpdateState submitState = new SubmitState(this);
    private BaseUpdateState idleState = new IdleState(this);

    /**
     * Weak, so the machine does not keep the manager alive; after the manager is collected, each
     * enter action below does nothing.
     */
    private WeakReference<FlyfrbPolygonDataUpdateManager> controllerRef;
    /**
     * Stored only by LocationWaitState and LocationUpdateState; every later step reuses the last
     * stored point.
     */
    private DjiLatLng location = new DjiLatLng(0, 0);

    public StageThreeStateMachine(String name, FlyfrbPolygonDataUpdateManager controller) {
        super(name);

        controllerRef = new WeakReference<FlyfrbPolygonDataUpdateManager>(controller);

        addState(locationWaitState);
        setInitialState(locationWaitState);

        addState(checkRegionState);
        addState(fetchRemoteState);
        addState(retryState);
        addState(locationUpdateState);

        addState(remoteCheckState);
        addState(uploadState);
        addState(submitState);
        addState(idleState);

        // In this table, MSG_UPLOAD_FAIL means the fetch call itself failed. MSG_FETCH_FAIL means
        // the fetch succeeded but the remote link was not ready.
        locationWaitState.putState(MSG_LOCATION, checkRegionState);

        checkRegionState.putState(MSG_REGION_OK, fetchRemoteState);
        checkRegionState.putState(MSG_REGION_NOT, remoteCheckState);

        fetchRemoteState.putState(MSG_FETCH_OK, remoteCheckState);
        fetchRemoteState.putState(MSG_FETCH_FAIL, retryState);
        fetchRemoteState.putState(MSG_UPLOAD_FAIL, locationUpdateState);

        locationUpdateState.putState(MSG_LOCATION, fetchRemoteState);
        locationUpdateState.putState(MSG_RESET, locationWaitState);

        retryState.putState(MSG_RESET, locationWaitState);

        remoteCheckState.putState(MSG_REMOTE_OK, uploadState);
        remoteCheckState.putState(MSG_REMOTE_FAIL, idleState);
        remoteCheckState.putState(MSG_DONE, submitState);

        uploadState.putState(MSG_UPLOAD_OK, submitState);
        uploadState.putState(MSG_REMOTE_FAIL, idleState);

        idleState.putState(MSG_RESET, locationWaitState);
    }

    /**
     * When this is false, enter sends nothing, so the machine stays put until a message from that
     * state's table arrives.
     */
    private boolean hasLocationAndController() {
        return location.isAvailable() && controllerRef.get() != null;
    }

    /**
     * End state after a link or upload failure. MSG_RESET is handled before the table lookup and
     * starts over at LocationWaitState.
     */
    class IdleState extends BaseUpdateState {
        public IdleState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public boolean processMessage(Message msg) {

            boolean ret = false;
            if (msg.what == MSG_RESET) {
                transitionTo(locationWaitState);
                ret = true;
            } else {
                ret = super.processMessage(msg);
            }
            return ret;
        }
    }

    /**
     * Reached when a fetch succeeded but the remote link was down. It inherits IdleState's reset
     * handling, which runs before its own table entry.
     */
    class RetryState extends IdleState {
        public RetryState(FlyforbidStateMachine machine) {
            super(machine);
        }
    }

    class RemoteCheckState extends BaseUpdateState {
        public RemoteCheckState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            // With the link down, MSG_REMOTE_FAIL is sent without calling the manager.
            if (hasLocationAndController()) {
                if (!ServiceManager.getInstance().isRemoteOK()) {
                    sendMessage(MSG_REMOTE_FAIL);
                } else {
                    // Up to date and skipped both end in SubmitState without an upload; only
                    // onNeedUpload leads to UploadState.
                    controllerRef.get().compareUuid(new UuidCompareCallback() {
                        @Override
                        public void onNeedUpload() {
                            sendMessage(MSG_REMOTE_OK);
                        }

                        @Override
                        public void onFailure() {
                            sendMessage(MSG_REMOTE_FAIL);
                        }

                        @Override
                        public void onUpToDate() {
                            sendMessage(MSG_DONE);
                        }

                        @Override
                        public void onSkip() {
                            sendMessage(MSG_DONE);
                        }
                    });
                }

            }
        }
    }

    class UploadState extends BaseUpdateState {
        public UploadState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            // Success ends in SubmitState. Failure reuses MSG_REMOTE_FAIL and ends in IdleState.
            if (hasLocationAndController()) {
                controllerRef.get().uploadRemoteData(new NfzParamsCallback() {
                    @Override
                    public void onSuccess() {
                        sendMessage(MSG_UPLOAD_OK);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_THREE_UPLOAD_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        sendMessage(MSG_REMOTE_FAIL);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_THREE_UPLOAD_FAIL);
                    }
                });
            }
        }
    }

    /**
     * Successful end of a round: records the stored point as the manager's request location, then
     * waits for MSG_RESET.
     */
    class SubmitState extends BaseUpdateState {
        public SubmitState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            if (hasLocationAndController()) {
                controllerRef.get().updateRequestLocation(location.latitude, location.longitude);
            }
        }

        @Override
        public boolean processMessage(Message msg) {

            boolean ret = false;
            if (msg.what == MSG_RESET) {
                transitionTo(locationWaitState);
                ret = true;
            } else {
                ret = super.processMessage(msg);
            }
            return ret;
        }
    }

    /**
     * Initial state. It stores the location before super runs the table, so CheckRegionState's
     * enter sees the new point.
     */
    class LocationWaitState extends BaseUpdateState {
        public LocationWaitState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public boolean processMessage(Message msg) {

            if (msg.what == MSG_LOCATION) {
                location = FlyforbidUtils.convertMsgObjToLatLng(msg.obj);
            }
            return super.processMessage(msg);
        }
    }

    /**
     * Waits after a failed fetch. The next MSG_LOCATION stores the point and re-enters
     * FetchRemoteState, and MSG_RESET returns to LocationWaitState.
     */
    class LocationUpdateState extends BaseUpdateState {
        public LocationUpdateState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public boolean processMessage(Message msg) {

            if (msg.what == MSG_LOCATION) {
                location = FlyforbidUtils.convertMsgObjToLatLng(msg.obj);
            }
            return super.processMessage(msg);
        }
    }

    class CheckRegionState extends BaseUpdateState {
        public CheckRegionState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            if (hasLocationAndController()) {
                // If the manager says no refresh is needed, the fetch is skipped and the flow goes
                // straight to the remote check.
                if (controllerRef.get().shouldRefresh(location.latitude, location.longitude)) {
                    sendMessage(MSG_REGION_OK);
                } else {
                    sendMessage(MSG_REGION_NOT);
                }
            }
        }
    }

    class FetchRemoteState extends BaseUpdateState {
        public FetchRemoteState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            if (hasLocationAndController()) {
                controllerRef.get().fetchTfrsFromServer(location.latitude, location.longitude, new NfzParamsCallback() {
                    @Override
                    public void onSuccess() {
                        // The link is tested only after a successful fetch, so the posted step
                        // reports fetch success even when the machine moves to RetryState.
                        if (ServiceManager.getInstance().isRemoteOK()) {
                            sendMessage(MSG_FETCH_OK);
                        } else {
                            sendMessage(MSG_FETCH_FAIL);
                        }

                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_THREE_FETCH_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        sendMessage(MSG_UPLOAD_FAIL);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_THREE_FETCH_FAIL);
                    }
                });
            }
        }
    }
}
