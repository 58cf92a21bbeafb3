/*
 * Base class for timeline actions that run by watching device state rather than by a single call.
 * startRun marks the action running once, tells MissionControl it started and starts the subclass
 * listeners on a new thread. finishRun stops the listeners and reports the result, but only on its
 * first call after a start. retryCommand reopens the command gate after one second and re-reads
 * state through getCacheKeyValue, up to RETRY_TIMES retries, then finishes with the last error.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MissionAction extends TimelineElement {
    private static final int RETRY_TIMES = 10;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Counts retries since the last reset; it is cleared only by resetStateBeforeStartRun.
     */
    private int retryTime = 0;
    /**
     * Gate shared with subclasses: a sender flips it from true to false before sending a command
     * and sets it back on success or after a retry delay, so at most one command is outstanding.
     */
    protected AtomicBoolean canSendCommand = new AtomicBoolean(true);

    protected abstract void startListen();

    protected abstract void stopListen();

    protected void getCacheKeyValue() {
    }

    protected void startRun() {
        // A run that is still active is left alone. Otherwise the state is cleared for a new run.
        if (isRunning.get()) {
            return;
        }
        // resetStateBeforeStartRun also forces isRunning to false, so the compareAndSet below
        // normally succeeds.
        resetStateBeforeStartRun();

        if (isRunning.compareAndSet(false, true)) {
            MissionControl.getInstance().onStart(this);
            // startListen runs on a new thread, so startRun returns without waiting for listener
            // registration or the first state read.
            Observable.just(true).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean trigger) {
                    startListen();
                }
            });
        }

    }

    protected void finishRun(final DJIError error) {
        // The compareAndSet makes finishRun take effect once per run; any later calls, such as a
        // stop callback racing a state update, do nothing.
        if (isRunning.compareAndSet(true, false)) {
            stopListen();
            MissionControl.getInstance().onFinishWithError(this, error);
        }
    }

    protected void resetStateBeforeStartRun() {
        retryTime = 0;
        canSendCommand.set(true);
        isRunning.set(false);
    }

    protected void retryCommand(DJIError error) {
        // Post-increment: calls made while retryTime is 0 through 9 schedule a retry (ten in all),
        // and the eleventh call finishes the run with the error.
        if (retryTime++ < RETRY_TIMES) {
            Observable.just(true).delay(1L, TimeUnit.SECONDS, Schedulers.computation()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean trigger) {
                    canSendCommand.set(true);
                    // Re-reading state lets the subclass decide again and resend the command if it
                    // is still needed.
                    getCacheKeyValue();
                }
            });
        } else {
            finishRun(error);
        }
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    protected void setRunning(boolean isRunning) {
        this.isRunning.set(isRunning);
    }

    public void destroy() {
        // Only removes listeners; it neither clears isRunning nor reports a finish.
        stopListen();
    }

}
