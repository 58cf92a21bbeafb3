/*
 * Runs a command on RxJava's computation scheduler and re-runs it after each failure until it
 * succeeds or its retry limit is passed, then reports one outcome through a completion callback.
 * Retry state lives in the command object: each failed attempt increments its retryCount inside
 * the repeat chain, and that count decides both when repeating stops and which result reaches the
 * caller.
 */
package dji.sdk.mission.timeline.utils;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.concurrent.TimeUnit;

public class RetryExecutor {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The holder class is initialized only on the first call here, so the single instance is
     * created lazily and the JVM's class initialization makes that creation thread-safe.
     */
    public static RetryExecutor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The callback receives null on success or the last error once retries are exhausted, on a
     * background thread.
     */
    public void run(final BaseRetryCommand currentCmd, final CompletionCallback callback) {
        Subscriber subscriber = new Subscriber<DJIError>() {
            // Keeps onCompleted from reporting success after a final error was already delivered.
            private boolean errorDelivered = false;

            @Override
            public void onCompleted() {
                if (callback != null && !errorDelivered) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DJIError djiError) {
                // A null value means success, which is left to onCompleted to report.
                if (djiError != null && callback != null) {
                    errorDelivered = true;
                    callback.onResult(djiError);
                }
            }
        };
        // Repeat the command until it succeeds or the retries run out; only the final result passes the filter.
        Observable.create(new Observable.OnSubscribe<DJIError>() {
            @Override
            public void call(Subscriber<? super DJIError> subscriber) {
                try {
                    if (!subscriber.isUnsubscribed()) {
                        // Nothing is emitted until the command calls back, so each attempt waits
                        // on its own callback before the delay and repeat apply.
                        currentCmd.onExecute(new CompletionCallback() {

                            @Override
                            public void onResult(DJIError error) {
                                subscriber.onNext(error);
                                subscriber.onCompleted();
                            }

                        });
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        }).delay(currentCmd.retryDelayInSecond, TimeUnit.SECONDS).repeat().takeUntil(new Func1<DJIError, Boolean>() {
            @Override
            public Boolean call(DJIError djiError) {
                // With maxRetries 10 and retryCount 0, failures one to ten pass this check while
                // the count climbs to ten; the eleventh fails the check, raises the count to 11
                // and ends the repeat.
                return !(djiError != null && currentCmd.retryCount++ < currentCmd.maxRetries);
            }
        }).filter(new Func1<DJIError, Boolean>() {
            @Override
            public Boolean call(DJIError djiError) {
                // This runs after takeUntil, so it sees the already incremented retryCount: only
                // the failure that ended the repeat has a count above maxRetries.
                return !(djiError != null && currentCmd.retryCount <= currentCmd.maxRetries);
            }
        }).subscribeOn(Schedulers.computation()).subscribe(subscriber);

    }

    private static class LazyHolder {
        private static final RetryExecutor INSTANCE = new RetryExecutor();
    }

    /**
     * The counter is never reset by the executor, so a reused command keeps its earlier count
     * unless setRetryCount is called.
     */
    public abstract static class BaseRetryCommand {
        private int retryCount = 0;
        private int maxRetries = 10;
        private int retryDelayInSecond = 2;

        public int getMaxRetries() {
            return maxRetries;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getRetryDelayInSecond() {
            return retryDelayInSecond;
        }

        public abstract void onExecute(CompletionCallback callback);

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public void setRetryDelayInSecond(int retryDelayInSecond) {
            this.retryDelayInSecond = retryDelayInSecond;
        }

        @Override
        public String toString() {
            return "retryCount = " + retryCount;
        }
    }

}
