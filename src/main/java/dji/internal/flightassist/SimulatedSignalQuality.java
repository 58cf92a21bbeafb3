/*
 * Simulates radio link quality with a 100 ms loop. The loop publishes a downlink value that moves
 * in a triangle wave between 0 and 100, and an uplink value at half of it.
 */
package dji.internal.flightassist;

import dji.sdksharedlib.hardware.abstractions.airlink.radio.RadioLinkAbstraction;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SimulatedSignalQuality extends RadioLinkAbstraction {

    private int signalQuality = 0;
    private boolean signalRising = true;

    public SimulatedSignalQuality(){
        super();
        this.startSignalLoop();
    }

    private void startSignalLoop(){
        Observable.timer(100, TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        notifyValueChange(signalQuality, "DownlinkSignalQuality");
                        // Integer division, so a downlink of 99 gives an uplink of 49.
                        notifyValueChange(signalQuality/2, "UplinkSignalQuality");
                        if (signalRising) {
                            signalQuality++;
                        } else {
                            signalQuality--;
                        }
                        // The direction flips once the value reaches 100 or 0, so a full rise and
                        // fall takes 200 ticks, about 20 s.
                        if (signalRising && (signalQuality >= 100)) {
                            signalRising = false;
                        }
                        else if (!signalRising && (signalQuality <= 0)) {
                            signalRising = true;
                        }
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }


}
