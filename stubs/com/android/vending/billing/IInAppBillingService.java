// Stand-in for Google Play's in-app billing service interface IInAppBillingService (the Play billing AIDL is not available here).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The billing calls the app makes. Each answer is a Bundle whose "RESPONSE_CODE" is 0 on success.
 */
public interface IInAppBillingService {

    /**
     * A service in this process is its own binder; a store in another process is not reached here.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }

    /**
     * Starts a purchase. A completing store puts a PendingIntent under "BUY_INTENT".
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /**
     * Owned items: "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST",
     * "INAPP_DATA_SIGNATURE_LIST" and an optional "INAPP_CONTINUATION_TOKEN".
     */
    Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;

    /**
     * Details of the SKUs listed under "ITEM_ID_LIST": JSON strings under "DETAILS_LIST".
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;
}
