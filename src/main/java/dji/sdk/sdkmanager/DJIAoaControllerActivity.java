/*
 * Relays a USB accessory attach to the SDK: launched by the system's attach intent, this blank
 * activity rebroadcasts it under the SDK's own attached action and then closes.
 */
package dji.sdk.sdkmanager;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;

public class DJIAoaControllerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        setContentView(view);
        final Intent intent = getIntent();
        // A null intent or any other action sends nothing; the activity still finishes below.
        if (intent != null && UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction())) {
            final Intent attachedIntent = new Intent();
            attachedIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
            sendBroadcast(attachedIntent);
        }
        finish();
    }

}
