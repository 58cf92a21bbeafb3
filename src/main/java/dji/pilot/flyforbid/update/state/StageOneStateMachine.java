/*
 * First-stage update flow for no-fly data, driven by location messages and by callbacks from the
 * weakly held FlyforbidDataUpdateManager. From idle, a location starts a parameter fetch and then
 * a data download. AirMap data is verified against the manager's own server before the location is
 * handed to the manager, while DJI data goes straight to that hand-off. A failure parks the
 * machine in a waiting state that retries the failed step on the next location or returns to idle
 * on MSG_RESET. States with an enter action start their remote call there and report the outcome
 * with sendMessage.
 */
package dji.pilot.flyforbid.update.state;

import android.os.Message;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.pilot.flyforbid.FlyforbidDataUpdateManager;
import dji.pilot.flyunlimit.callback.DataUpdateCallback;
import dji.pilot.flyunlimit.callback.NfzParamsCallback;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class StageOneStateMachine extends FlyforbidStateMachine {

    /**
     * Message codes looked up in each state's table; two codes with the same value would share one
     * table entry.
     */
    public static int MSG_LOCATION = 1;
    public static int MSG_FETCH_FAIL = 4;
    public static int MSG_FETCH_OK = 2;

    public static int MSG_SOURCE_DJI = 5;
    public static int MSG_SOURCE_AIRMAP = 7;
    public static int MSG_DOWNLOAD_FAIL = 6;
    public static int MSG_VERIFY_OK = 8;
    public static int MSG_VERIFY_FAIL = 9;

    public static int MSG_IDLE = 3;
    public static int MSG_RESET = 10;

    private BaseUpdateState idleState = new IdleState(this);
    private BaseUpdateState fetchState = new FetchState(this);
    private BaseUpdateState downloadState = new DownloadState(this);

    private BaseUpdateState verifyState = new VerifyState(this);
    private BaseUpdateState retryState = new RetryState(this);

    private BaseUpdateState locationWaitState = new LocationWaitState(this);
    private BaseUpdateState verifyLocationState = new VerifyLocationState(this);
    private BaseUpdateState sendLocationState = new SendLocationState(this);

    /**
     * Weak, so the machine does not keep the manager alive; once the manager is collected, each
     * enter action below does nothing.
     */
    private WeakReference<FlyforbidDataUpdateManager> controllerRef;
    /**
     * Last point taken from a MSG_LOCATION message; the fetch, download, verify and hand-off steps
     * all read it.
     */
    private DjiLatLng location = new DjiLatLng(0, 0);

    public StageOneStateMachine(String name, FlyforbidDataUpdateManager controller) {
        super(name);

        controllerRef = new WeakReference<FlyforbidDataUpdateManager>(controller);

        addState(idleState);
        setInitialState(idleState);

        addState(fetchState);
        addState(downloadState);
        addState(verifyState);

        addState(retryState);

        addState(locationWaitState);
        addState(verifyLocationState);
        addState(sendLocationState);

        // Failures lead to a waiting state (Retry, LocationWait or VerifyLocation) whose next
        // MSG_LOCATION re-enters the step that failed. Those waiting states and SendLocation go
        // back to idle on MSG_RESET.
        idleState.putState(MSG_LOCATION, fetchState);
        fetchState.putState(MSG_FETCH_FAIL, retryState);
        fetchState.putState(MSG_FETCH_OK, downloadState);

        retryState.putState(MSG_LOCATION, fetchState);

        downloadState.putState(MSG_SOURCE_DJI, sendLocationState);
        downloadState.putState(MSG_SOURCE_AIRMAP, verifyState);
        downloadState.putState(MSG_DOWNLOAD_FAIL, locationWaitState);

        locationWaitState.putState(MSG_LOCATION, downloadState);

        verifyState.putState(MSG_VERIFY_OK, sendLocationState);
        verifyState.putState(MSG_VERIFY_FAIL, verifyLocationState);

        verifyLocationState.putState(MSG_LOCATION, verifyState);

        sendLocationState.putState(MSG_RESET, idleState);

    }

    /**
     * Guards every remote call. When it is false, enter sends nothing, so the machine stays in
     * that state until a message from its table arrives.
     */
    private boolean hasLocationAndController() {
        return location.isAvailable() && controllerRef.get() != null;
    }

    /**
     * Checks MSG_RESET before the table lookup, so each subclass returns to idle on reset without
     * its own putState entry.
     */
    class ResettableState extends BaseUpdateState {

        public ResettableState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean ret = false;

            if (msg.what == MSG_RESET) {
                transitionTo(idleState);
                ret = true;
            } else {
                ret = super.processMessage(msg);
            }
            return ret;
        }
    }

    class IdleState extends BaseUpdateState {
        public IdleState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public boolean processMessage(Message msg) {

            // Stores the location before super runs the table, so FetchState's enter, reached
            // through this same message, already sees the new coordinates.
            if (msg.what == MSG_LOCATION) {
                location = FlyforbidUtils.convertMsgObjToLatLng(msg.obj);
            }

            return super.processMessage(msg);
        }
    }

    class FetchState extends BaseUpdateState {
        public FetchState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            // Requests no-fly parameters for the stored point; success leads to DownloadState and
            // failure to RetryState.
            if (hasLocationAndController()) {
                controllerRef.get().requestNfzParams(location.latitude, location.longitude, new NfzParamsCallback() {
                    @Override
                    public void onSuccess() {
                        sendMessage(MSG_FETCH_OK);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_ONE_FETCH_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        sendMessage(MSG_FETCH_FAIL);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_ONE_FETCH_FAIL);
                    }
                });
            }

        }
    }

    /**
     * Waits after a failed parameter fetch: MSG_LOCATION refreshes the point and re-enters
     * FetchState, and MSG_RESET returns to idle.
     */
    class RetryState extends ResettableState {
        public RetryState(FlyforbidStateMachine machine) {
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

    class DownloadState extends BaseUpdateState {
        public DownloadState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            // Downloads data for the stored point and chooses the next state from the source the
            // callback reports.
            if (hasLocationAndController()) {
                controllerRef.get().fetchAirmapData(location.latitude, location.longitude, new DataUpdateCallback() {
                    @Override
                    public void onFailure() {
                        sendMessage(MSG_DOWNLOAD_FAIL);
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_ONE_DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onSuccess(DJIFlyForbidController.FlyforbidDataSourceType type) {
                        // AIRMAP needs verification, and DJI goes straight to SendLocationState.
                        // Any other source sends no message and leaves the machine here, though
                        // the success step is still posted.
                        if (type == DJIFlyForbidController.FlyforbidDataSourceType.AIRMAP) {
                            sendMessage(MSG_SOURCE_AIRMAP);
                        } else if (type == DJIFlyForbidController.FlyforbidDataSourceType.DJI) {
                            sendMessage(MSG_SOURCE_DJI);
                        }
                        EventBus.getDefault().post(FlyfrbUpdateHelper.FlyfrbUpdateDebugUploadStep.STAGE_ONE_DOWNLOAD_SUCCESS);
                    }
                });
            }
        }
    }

    /**
     * Waits after a failed download; the next MSG_LOCATION stores the new point and re-enters
     * DownloadState.
     */
    class LocationWaitState extends ResettableState {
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

    class VerifyState extends BaseUpdateState {
        public VerifyState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            // Checks the data against the manager's own server. Unlike the other remote steps,
            // neither outcome posts a debug step.
            if (hasLocationAndController()) {
                controllerRef.get().fetchOwnServerData(location.latitude, location.longitude, new DataUpdateCallback() {
                    @Override
                    public void onFailure() {
                        sendMessage(MSG_VERIFY_FAIL);
                    }

                    @Override
                    public void onSuccess(DJIFlyForbidController.FlyforbidDataSourceType type) {
                        sendMessage(MSG_VERIFY_OK);
                    }
                });
            }

        }
    }

    /**
     * Waits after a failed verification; the next MSG_LOCATION stores the point and re-enters
     * VerifyState.
     */
    class VerifyLocationState extends ResettableState {
        public VerifyLocationState(FlyforbidStateMachine machine) {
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
     * End of the flow: hands the stored point to the manager. Its table holds only MSG_RESET,
     * which returns to idle.
     */
    class SendLocationState extends BaseUpdateState {
        public SendLocationState(FlyforbidStateMachine machine) {
            super(machine);
        }

        @Override
        public void enter() {
            super.enter();

            if (hasLocationAndController()) {
                controllerRef.get().onLocationChanged(location.latitude, location.longitude);
            }
        }
    }
}
