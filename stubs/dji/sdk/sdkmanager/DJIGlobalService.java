// Stand-in for the drone SDK's background service DJIGlobalService (the SDK's internals are not available here).
package dji.sdk.sdkmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dji.midware.usb.P3.UsbAccessoryService;

/**
 * The SDK's service: while it runs, the USB accessory receiver listens for the accessory broadcast.
 * An accessory that is already attached when it starts (one the phone lists among its accessories)
 * gets its link opened at once.
 */
public class DJIGlobalService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        UsbAccessoryService.registerAoaReceiver(getApplicationContext());
        UsbAccessoryService.getInstance().onAccessoryAttached();
    }

    @Override
    public void onDestroy() {
        UsbAccessoryService.unregisterAoaReceiver();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
