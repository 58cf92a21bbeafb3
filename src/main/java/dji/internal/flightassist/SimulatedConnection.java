/*
 * Simulates the product connection without hardware by publishing values from repeating RxJava
 * timer loops. Each loop is a one-shot timer, a mapping step that does the work, and repeat, so
 * the body runs again after each delay for as long as the subscription lasts. The constructor
 * starts one of two loops. The toggle loop flips the "Connection" value every second. The other
 * loop keeps reporting a connected product, its model, the OSMO flag and the platform type.
 */
package dji.internal.flightassist;

import dji.common.product.Model;
import dji.internal.simulation.VirtualChargeManager;
import dji.midware.component.DJIComponentManager;
import dji.sdksharedlib.hardware.abstractions.product.ProductAbstraction;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SimulatedConnection extends ProductAbstraction {

    /**
     * Current simulated link state; the toggle loop flips it before each publish, so the first
     * value sent is true.
     */
    private boolean connected = false;
    /**
     * Field initializers run before the constructor body, and this one is true, so this value
     * alone makes the toggle loop the one that starts.
     */
    private boolean togglingConnection = true;
    private  Model productModel = Model.MAVIC_PRO;
    private DJIComponentManager.PlatformType platformType = DJIComponentManager.PlatformType.FoldingDrone;


    public SimulatedConnection(){
        if ( togglingConnection ) {
            this.startConnectionToggleLoop();
        }
        else {
            initializeConnection();
        }
    }

    private void startConnectionToggleLoop(){
        Observable.timer(1,TimeUnit.SECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        updateValue(connected = !connected, "Connection");
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    @Override
    protected void initializeConnection() {
        // Sends the same set of values again every five seconds rather than once: connected, model
        // name, OSMO flag, a charge update and the platform type.
        Observable.timer(5,TimeUnit.SECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        updateValue(true, "Connection");
                        notifyValueChange(productModel,convertKey("ModelName"));
                        // With the default model none of these match, so the OSMO flag is
                        // published as false.
                        boolean isOSMO = productModel == Model.OSMO || productModel == Model.OSMO_MOBILE || productModel == Model.OSMO_PRO || productModel == Model.OSMO_RAW;
                        notifyValueChange(isOSMO,convertKey("IsOSMO"));
                        VirtualChargeManager.getInstance().update();
                        DJIComponentManager.getInstance().updatePlatformType(platformType);
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

}
