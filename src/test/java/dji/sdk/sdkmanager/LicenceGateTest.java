package dji.sdk.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sydaro.droneflight.views.startup.AppUnderTest;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.product.Model;
import dji.common.realname.AppActivationState;
import dji.sdk.base.BaseProduct;
import dji.sdksharedlib.hardware.HardwareEvents;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import standin.StandInAircraft;

/**
 * From the start: registration is refused (the licence gate stays closed), so the app gets no
 * product, not even once the stand-in aircraft is plugged in and connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenceGateTest {

    private final BlockingQueue<Optional<DJIError>> registrations = new LinkedBlockingQueue<>();
    private final BlockingQueue<BaseProduct> products = new LinkedBlockingQueue<>();
    private final BlockingQueue<HardwareEvents.HardwarePushEvent> hardwareEvents = new LinkedBlockingQueue<>();

    @Test
    public void registrationFailsAndNoProductIsGiven() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK's services start on its own threads: none of them may fail
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        DJISDKManager.getInstance().registerApp(app, new DJISDKManager.SDKManagerCallback() {
            @Override
            public void onRegister(DJIError error) {
                registrations.add(Optional.ofNullable(error));
            }

            @Override
            public void onProductChange(BaseProduct oldProduct, BaseProduct newProduct) {
                products.add(newProduct);
            }
        });
        Optional<DJIError> registration = await(registrations);
        assertNotNull("registration reports", registration);
        assertTrue("an error", registration.isPresent());
        assertNotEquals(DJISDKError.REGISTRATION_SUCCESS, registration.get());
        assertNull(DJISDKManager.getInstance().getProduct());
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(Collections.emptyList(), failures);
        // the real-name service asked its server, which cannot be reached: the app is not activated
        assertNotEquals(AppActivationState.ACTIVATED,
                DJISDKManager.getInstance().getAppActivationManager().getAppActivationState());

        // The aircraft connects: the SDK hears of its hardware, but the gate keeps it from the app.
        EventBus.getDefault().register(this);
        ServiceController<DJIGlobalService> service = Robolectric.buildService(DJIGlobalService.class);
        try {
            service.create(); // as Android runs the SDK's service
            StandInAircraft.getInstance().plugIn(Model.MAVIC_PRO);
            app.sendBroadcast(new Intent(DJISDKManager.USB_ACCESSORY_ATTACHED));
            assertNotNull("hardware events", await(hardwareEvents));
            assertNull(products.poll(500, TimeUnit.MILLISECONDS));
            assertNull(DJISDKManager.getInstance().getProduct());
        } finally {
            EventBus.getDefault().unregister(this);
            StandInAircraft.getInstance().unplug();
            // the SDK hears of the disconnect, then lets go of this test's application and callback
            AppUnderTest.idleFor(300);
            service.destroy();
            DJISDKManager.getInstance().destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(HardwareEvents.HardwarePushEvent event) {
        hardwareEvents.add(event);
    }

    /** Waits for the next item, running what is due on the main thread meanwhile. */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        T item = null;
        while (item == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            item = queue.poll(10, TimeUnit.MILLISECONDS);
        }
        return item;
    }
}
