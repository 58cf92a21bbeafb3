/*
 * Connects one PhysicalSourceListener to its feeder: each event from that listener's subscription
 * is cast to KeyedValue and passed to the feeder's notifyListener, which drops null events.
 */
package dji.internal.camera;

import dji.eventbus.GlobalBus.KeyedValue;
import dji.sdk.camera.VideoFeeder.PhysicalSourceListener;
import rx.functions.Action1;

final class SourceChangeAction implements Action1 {
    private final PhysicalSourceListener listener;
    private final MultiSourceVideoFeeder owner;

    private SourceChangeAction(MultiSourceVideoFeeder owner, PhysicalSourceListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Action1 create(MultiSourceVideoFeeder owner, PhysicalSourceListener listener) {
        return new SourceChangeAction(owner, listener);
    }

    @Override
    public void call(Object t) {
        this.owner.notifyListener(this.listener, (KeyedValue) t);
    }
}
