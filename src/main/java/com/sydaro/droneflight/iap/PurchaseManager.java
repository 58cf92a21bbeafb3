/*
 * Decides whether the flight-data pack is unlocked, and enforces a trial limit until it is.
 * Ownership is recorded on the model as a decimal hash of the device's Android ID joined with the
 * SKU, and isPurchased recomputes that hash and compares it. While the pack is not owned, the
 * manager listens to the FlightData and starts or expires the trial timer on each add or change
 * event. Purchases and restores go through the billing service held by MainActivity:
 * handlePurchase checks each owned item's signature, then grantPurchase stores the hash and
 * unlocks. setFeatureState must run before initialize, because most methods dereference
 * featureState.
 */
package com.sydaro.droneflight.iap;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import com.android.vending.billing.IInAppBillingService;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.iap.util.BillingHelper;
import com.sydaro.droneflight.iap.util.PurchaseVerifier;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles app features and in-app-purchases.
 * 
 */
public final class PurchaseManager implements ModelListener {
	private static final Logger LOG = LoggerFactory.getLogger(PurchaseManager.class);
	private static final String IAP_FLIGHT_DATA_PACK = "com.sydaro.droneflight.basepack";
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	/**
	 * Compared against the difference of two FlightData flight-time readings in checkTrialExpiry.
	 */
	private static final int TRIAL_PACK_EXPIRY_MILLIS = 3000;
	/**
	 * Shared by every method here; it receives trial flags and is listened to only while the pack
	 * is not owned.
	 */
	private FlightData featureState;
	private DroneFlightModel model;
	private Context context;

	public PurchaseManager(Context context, DroneFlightModel model,
			FlightData fstate) {
		super();
		this.context = context;
		this.model = model;
		setFeatureState(fstate);
	}
	
	/**
	 * The field is assigned before isPurchased runs, because a matching purchase clears trial
	 * flags on featureState. An owned pack is unlocked without registering a listener; otherwise
	 * trial mode is switched on and change events drive checkTrialExpiry. Passing null just
	 * detaches from the previous state.
	 */
	public void setFeatureState(FlightData state) {
		if (featureState != null) {
			featureState.removeModelListener(this);
			featureState = null;
		}
		if (state != null) {
			featureState = state;
			if (!isPurchased(IAP_FLIGHT_DATA_PACK)) {
				state.setTrialMode(true);
				state.addModelListener(this);
			} else {
				unlockFlightData();
			}
		}
	}

	/**
	 * Stops listening once the pack is owned, and starts a background restore until a restore has
	 * succeeded once on this model.
	 */
	private void resolveModelState(FlightData state) {
		if (isPurchased(IAP_FLIGHT_DATA_PACK)) {
			state.removeModelListener(this);
		}
		if (!model.getInAppPurchases().isRestoredPurchasesValue()) {
			restorePurchasesAsync();
		}
	}

	/**
	 * String.hashCode of the ID followed by the SKU, as a signed decimal string, so a stored value
	 * matches only on the same device. A missing ID falls back to a fixed prefix.
	 */
	private String hashWithDeviceId(String string) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = "invalid";
		}
		return "" + (deviceId + string).hashCode();
	}
	
	public void initialize() {
		LOG.debug("Initializing feature controller...");
		resolveModelState(featureState);
		loadPrices(model);
		if (!isPurchased(IAP_FLIGHT_DATA_PACK)) {
			LOG.debug("Not yet purchased - try to restore purchases.");
			restorePurchasesAsync();
		}
	}

	/**
	 * Prices are fetched only when the base-pack price is still null, on a new thread so the
	 * remote billing call does not block the caller.
	 */
	public void loadPrices(final DroneFlightModel model) {
		LOG.debug("Init app prices: " + model);
		if (model != null && model.getPriceBasePack() == null) {
			new Thread() {
				@Override
				public void run() {
					initAppFeatures(model);
				}
			}.start();
		} else {
			LOG.warn("model not found or price already initialized");
		}
	}

	public void detach() {
		featureState.removeModelListener(this);
	}

	/**
	 * Asks billing API version 3 for an "inapp" buy intent, with a payload made unique by the
	 * current time. There are three outcomes: no intent with a code other than 7 alerts; no intent
	 * with code 7 restores the owned item; otherwise the purchase screen is launched from
	 * MainActivity with request code 1001.
	 */
	public void purchase(String sku) {
		try {
			IInAppBillingService service = getBillingService();
			if (service == null) {
				showAlert("no billing service");
			} else {
				Bundle buy = service.getBuyIntent(3, context.getPackageName(),
						sku, "inapp", "something_" + System.currentTimeMillis());
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				if (pendingIntent == null && buy.getInt("RESPONSE_CODE") != 7) {
					showAlert("purchase not completed: " + BillingHelper.getResponseDescription(buy.getInt("RESPONSE_CODE")));
				} else if (pendingIntent == null) {
					// already purchased - restore owned items with their signatures
					LOG.info("Already purchased...");
					restorePurchasesAsync();
				} else {
					MainActivity.getInstance().startIntentSenderForResult(pendingIntent.getIntentSender(),
							1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				}
			}
		} catch (Exception e) {
			LOG.error("Error purchasing item.", e);
			showAlert("error purchasing " + e.getMessage());
		}

	}

	private IInAppBillingService getBillingService() {
		return MainActivity.getInAppBillingService();
	}

	public void showAlert(String msg) {
		LOG.error("IAP ALERT: " + msg);
	}

	/**
	 * Only data whose signature verifies against BASE64_PUBLIC_KEY is granted; anything else just
	 * raises an alert.
	 */
	public void handlePurchase(String sku, String data, String signature) {
		LOG.debug("Handle purchase: " + sku + " = " + signature + " " + signature);
		if (!PurchaseVerifier.verifyPurchase(BASE64_PUBLIC_KEY, data, signature)) {
			LOG.error("Error verifying purchase.");
			showAlert("not verified: " + sku);
		} else {
			grantPurchase(sku);
		}
	}

	/**
	 * Stores the device-bound hash, so later isPurchased calls succeed. It also unlocks the data
	 * and stops trial tracking. Other SKUs are rejected.
	 */
	public void grantPurchase(String sku) {
		String value = hashWithDeviceId(sku);
		if (IAP_FLIGHT_DATA_PACK.equals(sku)) {
			showAlert("purchased " + sku);
			model.getInAppPurchases().setBasePackValue(value);
			unlockFlightData();
			featureState.removeModelListener(this);
		} else {
			showAlert("wrong produt: " + sku);
		}
	}
	
	public void unlockFlightData() {
		LOG.debug("FLIGHT DATA IS PURCHASED!");
		// Clearing the start value makes checkTrialExpiry restart the timer if trial mode is ever
		// re-entered.
		featureState.setTrialTimeStartedWithWrapper((IntegerWrapper) null);
		featureState.setTrialMode(false);
		featureState.setTrialTimeOver(false);
	}

	/**
	 * Besides answering, a stored match clears the trial flags as a side effect. One specific
	 * manufacturer and model pair counts as owned for every SKU, without checking the stored
	 * value.
	 */
	public boolean isPurchased(String sku) {
		boolean matching = false;
		String value = hashWithDeviceId(sku);
		if ("EPSON".equals(android.os.Build.MANUFACTURER) && "EMBT3C".equals(android.os.Build.MODEL)) {
			LOG.info("Epson Moverio BT-300 detected - app is free.");
			matching = true;
		} else {
			if (IAP_FLIGHT_DATA_PACK.equals(sku)) {
				String stored = model.getInAppPurchases().getBasePackValue();
				if (stored != null && value.equals(stored)) {
					matching = true;
					featureState.setTrialTimeOver(false);
					featureState.setTrialMode(false);
				} 
			}
		}
		return matching;
	}

	/**
	 * Code 0 marks the restore as done before any item is processed. The three lists are read in
	 * parallel by index. A continuation token makes the method recurse on the same thread until
	 * the server stops returning one.
	 */
	public void restorePurchases(String continuationToken) {
		LOG.debug("Restoring in-app-purchases.");
		IInAppBillingService service = getBillingService();
		if (service == null) {
			LOG.warn("In-App-Billing not available yet. Cannot restore.");
			showAlert("no billing");
		} else {
			try {
				Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", continuationToken);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					// tell the model that the server was successfully checked 
					model.getInAppPurchases().setRestoredPurchasesValue(true);
					ArrayList<String> ownedSkus = ownedItems
							.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList purchaseDataList = ownedItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems
							.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					String contToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					LOG.debug("Already purchased: " + purchaseDataList);
					if (purchaseDataList.size() > 0) {
						for (int i = 0; i < purchaseDataList.size(); ++i) {
							String purchaseData = (String) purchaseDataList
									.get(i);
							String signature = signatureList.get(i);
							String sku = ownedSkus.get(i);
							handlePurchase(sku, purchaseData, signature);
						}
					} else {
						LOG.debug("No purchases found.");
						showAlert("no purchases found");
					}
					// more items are available with the continuation token
					if (contToken != null) {
						restorePurchases(contToken);
					}
				} else {
					LOG.error("Error restoring in-app-purchases: " + response);
					showAlert("error " + response);
				}
			} catch (RemoteException e) {
				LOG.error("Error restoring in-app-purchases", e);
			}
		}
	}
	
	public void restorePurchasesAsync() {
		new Thread() {
			@Override
			public void run() {
				restorePurchases(null);
			}
		}.start();
	}
	
	/**
	 * The first branch starts the timer when flight time exists and there is either no start or a
	 * start above the current time, for example after the flight time reset from 1000 to 500. With
	 * a start of 1000, a flight time of 4000 gives a difference of 3000, which reaches the limit
	 * and sets trial-over once.
	 */
	private void checkTrialExpiry() {
		if (featureState.getFlightTimeWrapper() != null && (featureState.getTrialTimeStartedWithWrapper() == null || featureState.getTrialTimeStartedWith() > featureState.getFlightTime())) {
			featureState.setTrialTimeStartedWith(featureState.getFlightTime()); 
		} else if (featureState.getFlightTime() - featureState.getTrialTimeStartedWith() >= TRIAL_PACK_EXPIRY_MILLIS && !featureState.isTrialTimeOver()) {
			featureState.setTrialTimeOver(true);
		}
	}
	
	@Override
	public void onAdd(ModelEvent event) {
		checkTrialExpiry();
	}

	/**
	 * Removal events do not affect the trial timer.
	 */
	@Override
	public void onRemove(ModelEvent event) {
	}

	@Override
	public void onChange(ModelEvent event) {
		checkTrialExpiry();
	}

	/**
	 * fetch prices.
	 */
	private void initAppFeatures(DroneFlightModel model) {
		LOG.debug("Init app features...");
		try {

			IInAppBillingService service = getBillingService();
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(IAP_FLIGHT_DATA_PACK);

			android.os.Bundle querySkus = new android.os.Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			android.os.Bundle skuDetails = service.getSkuDetails(3, context.getPackageName(), "inapp",
					querySkus);
			final int response = skuDetails.getInt("RESPONSE_CODE");

			JSONObject jo = null;
			if (response == 0) {// response code 0 means success
				ArrayList components;
				String key;
				// get the product details list
				components = skuDetails.getStringArrayList("DETAILS_LIST");
				java.util.Iterator it = components.iterator();
				LOG.debug("Response = " + components);
				while (it.hasNext()) {
					key = (String) it.next();

					jo = new JSONObject(key);
					updatePrice(jo, jo.getString("productId"));

				}
			} else {
				LOG.warn("++++ WRONG RESPONSE: " + response);
			}

		} catch (Exception e) {
			LOG.error("error init app features", e);
			e.printStackTrace();
		}
	}

	/**
	 * Only the base-pack price is kept on the model; entries for other product IDs are ignored.
	 */
	private void updatePrice(JSONObject jo, String sku) throws JSONException {
		String price = jo.getString("price");
		LOG.debug("Update feature pack: " + sku + " -> " + price);
		if (IAP_FLIGHT_DATA_PACK.equals(sku)) {
			if (price != null && model != null) {
				model.setPriceBasePack(price);
			}
		}
	}

}
