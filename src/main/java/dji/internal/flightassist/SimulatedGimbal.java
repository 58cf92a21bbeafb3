/*
 * Simulates a gimbal whose yaw angle relative to the aircraft counts up one degree per second and
 * wraps at 360. On each tick it also posts a gimbal self-test message to the logic event bus that
 * alternates between good and error. The loop starts in the constructor and its subscription is
 * kept, so onStop can end it and onStart can start it again without running two at once.
 */
package dji.internal.flightassist;

import dji.common.bus.EventBus;
import dji.common.bus.LogicEventBus;
import dji.internal.logics.GimbalLogic;
import dji.internal.logics.Message;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.sdksharedlib.hardware.abstractions.gimbal.DJIGimbalAbstraction;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SimulatedGimbal extends DJIGimbalAbstraction {

    /**
     * Not reset when the loop stops, so a restarted loop continues from the last angle.
     */
    Integer yawAngle = 0;

    private Subscription yawLoopSubscription;

    public SimulatedGimbal(){
        startYawLoop();
    }


    private void startYawLoop(){
        yawLoopSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        // Set the yaw angle based on aircraft direction
                        notifyValueChange(yawAngle, "YawAngleWithAircraftInDegree");
                        ++yawAngle;
                        // The parity test uses the value after the increment, so the published
                        // angle 0 is paired with an ERROR "Abnormal" message.
                        if (yawAngle >= 360)yawAngle=0;
                        Message.Type selfTestStatusType =
                                yawAngle%2==0 ? Message.Type.GOOD : Message.Type.ERROR;
                        String selfTestStatusText =
                                yawAngle%2==0 ? "Normal" : "Abnormal";
                        Message selfTestStatus = new Message(selfTestStatusType, selfTestStatusText, "");
                        EventBus<Object> bus = LogicEventBus.getInstance();
                        GimbalLogic.GimbalEvent event = new GimbalLogic.GimbalEvent(selfTestStatus);
                        bus.post(event);
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The constructor has already started the loop, so this only restarts it after onStop has
        // cleared the subscription.
        if (yawLoopSubscription == null) {
            startYawLoop();
        }
    }

    @Override
    public void onStop() {
        if (yawLoopSubscription != null) {
            yawLoopSubscription.unsubscribe();
            yawLoopSubscription = null;
        }
        super.onStop();
    }


    @Override
    public void syncPushData() {
        super.syncPushData();
        // Forwards the cached push parameters to the event handler only once they have been
        // received.
        if( DataGimbalGetPushParams.getInstance().isGetted() ) {
            this.onEvent3BackgroundThread(DataGimbalGetPushParams.getInstance());
        }
    }
}
