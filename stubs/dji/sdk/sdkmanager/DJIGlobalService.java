// Stand-in for the drone SDK's background service DJIGlobalService (the SDK's internals are not available here).
package dji.sdk.sdkmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dji.midware.usb.P3.UsbAccessoryService;

/** The SDK's service: while it runs, the USB accessory receiver listens for the accessory broadcast. */
public class DJIGlobalService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        UsbAccessoryService.registerAoaReceiver(getApplicationContext());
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
