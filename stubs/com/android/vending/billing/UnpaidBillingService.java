// Stand-in for the Google Play store behind IInAppBillingService (not available here): a local store where nothing is paid.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers as a store where nothing has been bought: no purchases, a buy that does not complete
 * (no "BUY_INTENT", response code 1, cancelled) and SKU details with a price. Only a test may add a
 * purchase, through {@link #addPurchase}; the app never calls it.
 */
public class UnpaidBillingService extends IInAppBillingService.Stub {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_CANCELED = 1;
    public static final String DEFAULT_PRICE = "4,99 €";

    private final String price;
    private final ArrayList<String> skus = new ArrayList<>();
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();

    public UnpaidBillingService() {
        this(DEFAULT_PRICE);
    }

    /**
     * @param price the price text given for every SKU
     */
    public UnpaidBillingService(String price) {
        this.price = price;
    }

    /**
     * For tests only: makes the store report an owned item from now on.
     */
    public synchronized void addPurchase(String sku, String data, String signature) {
        skus.add(sku);
        purchaseData.add(data);
        signatures.add(signature);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESPONSE_CANCELED);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESPONSE_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        return result;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> requested = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (requested != null) {
            for (String sku : requested) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("productId", sku);
                    item.put("type", type);
                    item.put("price", price);
                    details.add(item.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESPONSE_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }
}
