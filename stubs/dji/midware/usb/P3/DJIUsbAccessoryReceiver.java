// Stand-in for the drone SDK's internal class DJIUsbAccessoryReceiver (the SDK's internals are not available here).
package dji.midware.usb.P3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the USB-accessory broadcast and tells the USB service that an accessory is attached. */
public class DJIUsbAccessoryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UsbAccessoryService.getInstance().onAccessoryAttached();
    }
}
