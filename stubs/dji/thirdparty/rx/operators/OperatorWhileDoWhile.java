// Stand-in for the drone SDK's internal class OperatorWhileDoWhile (the SDK's internals are not available here).
package dji.thirdparty.rx.operators;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.subscriptions.SerialSubscription;

/**
 * Stand-in under the repackaged name (RxJava 1.3.8 has no such operator). Subscribes to source
 * while preCondition holds at the start, then again after each completion while postCondition
 * holds; values and errors go to the subscriber, which completes when the loop ends.
 */
public class OperatorWhileDoWhile<T> implements Observable.OnSubscribe<T> {
    private final Observable<T> source;
    private final Func0<Boolean> preCondition;
    private final Func0<Boolean> postCondition;

    public OperatorWhileDoWhile(Observable<T> source, Func0<Boolean> preCondition, Func0<Boolean> postCondition) {
        this.source = source;
        this.preCondition = preCondition;
        this.postCondition = postCondition;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        if (!Boolean.TRUE.equals(preCondition.call())) {
            child.onCompleted();
            return;
        }
        SerialSubscription current = new SerialSubscription();
        child.add(current);
        subscribeOnce(child, current);
    }

    private void subscribeOnce(final Subscriber<? super T> child, final SerialSubscription current) {
        if (child.isUnsubscribed()) {
            return;
        }
        current.set(source.unsafeSubscribe(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                child.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                if (Boolean.TRUE.equals(postCondition.call())) {
                    subscribeOnce(child, current);
                } else {
                    child.onCompleted();
                }
            }
        }));
    }
}
