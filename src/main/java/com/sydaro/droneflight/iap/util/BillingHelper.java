/*
 * Binds to the store's billing service and reports the outcome through a listener: code 3 at once
 * when nothing can be bound, otherwise 0 or 3 from the connection callback, which also stores the
 * service that getService hands out; getResponseDescription gives response codes their alert text.
 */
package com.sydaro.droneflight.iap.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * Binds to the store's in-app billing service and hands it out once connected.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult billingResult);
    }

    private final Context context;
    /**
     * Set by the connection callbacks: null before the first connection and again after a
     * disconnect.
     */
    private IInAppBillingService service;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /**
     * Reports 0 once the store's service is connected, 3 (billing unavailable) when the device has
     * no store to bind to.
     */
    public void startSetup(final SetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // asInterface gives null for a null binder, which is reported as 3.
                listener.onSetupFinished(new BillingResult(service != null ? 0 : 3, null));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when no service matches the explicit intent; that failure is
        // reported at once, otherwise the result arrives later through onServiceConnected.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(3, null));
        }
    }

    public IInAppBillingService getService() {
        return service;
    }

    /**
     * Codes outside 0 to 8 keep their number, e.g. 9 gives "Unknown response 9".
     */
    public static String getResponseDescription(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            default: return "Unknown response " + code;
        }
    }
}
