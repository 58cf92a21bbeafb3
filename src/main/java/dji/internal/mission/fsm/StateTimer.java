/*
 * Runs one delayed action per mission state. start records the state and an optional cancel
 * action, then schedules a timer on the main or computation scheduler. stopIfStateChanged cancels
 * the timer once a different state is reported, and only the latest subscription is kept.
 */
package dji.internal.mission.fsm;

import dji.common.mission.MissionState;
import rx.Observable;
import rx.Subscription;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StateTimer {

    private Observable<Long> timerObservable;
    private Subscription subscription;
    private MissionState state;
    private Runnable cancelAction;

    public void start(MissionState state, boolean uiThread, double seconds, Runnable timeoutAction) {
        start(state, uiThread, null, seconds, timeoutAction);
    }

    /**
     * Runs timeoutAction after the given seconds, on the main thread if uiThread is set.
     * A running timer is replaced.
     */
    public void start(MissionState state, boolean uiThread, Runnable cancelAction, double seconds, Runnable timeoutAction) {

        if (state == null) {
            throw new RuntimeException("FSMTempStateTimer error.");
        }

        this.state = state;
        this.cancelAction = cancelAction;

        // Seconds become whole milliseconds, truncated: 1.5 gives 1500, and 0.0004 gives 0.
        long milliSeconds = (long) (seconds * 1000.0);
        if (uiThread) {
            timerObservable = Observable.timer(milliSeconds, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        } else {
            timerObservable = Observable.timer(milliSeconds, TimeUnit.MILLISECONDS, Schedulers.computation());
        }

        // The earlier timer is unsubscribed before the new subscription is stored, so its
        // timeoutAction cannot fire later.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.subscription = timerObservable.subscribe(TimeoutAction.of(timeoutAction));
    }

    public void stopIfStateChanged(Object newState) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Reporting the same state keeps the timer running; the cancel action runs only when a
            // live timer is stopped.
            if (!state.equals(newState)) {

                if (cancelAction != null) {
                    cancelAction.run();
                }

                subscription.unsubscribe();
                timerObservable = null;
            }
        }
    }

}
