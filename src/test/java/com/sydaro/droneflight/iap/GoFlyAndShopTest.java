/*
 * Tests the path from the start screen's open button: without a purchase a trial dialog offers
 * trial flight, help when online and the shop, while a granted purchase goes straight to
 * StereoViewActivity. The store is an UnpaidBillingService, optionally with a price or a stored
 * purchase, and each test starts through launchWithStore or the rule's launch; the alerts the app
 * raises are read back through AppUnderTest.alerts().
 */
package com.sydaro.droneflight.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.vending.billing.UnpaidBillingService;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;
import com.sydaro.droneflight.views.help.HelpActivity;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Open on the start screen → goFly → the trial dialog or, once bought, the flight screen; the shop
 * asks the store, here the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GoFlyAndShopTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    /**
     * Product id of the base pack, used for the store's stored purchase and for granting it
     * directly.
     */
    private static final String BASE_PACK = "com.sydaro.droneflight.basepack";

    private MainActivity launchWithStore(UnpaidBillingService store) throws Exception {
        AppUnderTest.installStore(store);
        MainActivity activity = app.launch();
        // Waits until the store's base pack price has reached the model, so each test starts after
        // the price query.
        assertTrue(AppUnderTest.waitUntil(() -> MainActivity.getModel(activity).getPriceBasePackValue() != null));
        return activity;
    }

    private static AlertDialog open(MainActivity activity) throws Exception {
        // open compares against the latest dialog before the click and returns null when no new
        // one appeared, e.g. when goFly flies straight away.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.btn_open).performClick();
        AppUnderTest.idleFor(20);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }

    private static void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        AppUnderTest.idleFor(20);
    }

    private static String startedScreen(Activity activity) {
        // Takes the next started activity off the queue, so a second call sees the following one;
        // null when none was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void openWhenNotPurchasedOffersTrialAndShopWithTheStorePrice_goFlyStartsTheTrialFlight() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService("3,49 €"));
        AppUnderTest.idleFor(20);
        // The price string from the store goes into both shop buttons as "Shop (3,49 €)"; offline,
        // the dialog's help button is gone.
        assertEquals("Shop (3,49 €)", ((Button) activity.findViewById(R.id.btn_shop)).getText().toString());

        AlertDialog dialog = open(activity);
        assertEquals("Shop (3,49 €)", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("offline: no help", View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(StereoViewActivity.class.getName(), startedScreen(activity));
        assertTrue(MainActivity.getFlightData(activity).isTrialMode());
    }

    @Test
    public void onlineTheTrialDialogOffersHelp_atTheTrialSection() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService());
        MainActivity.getModel(activity).setOnline(true);

        AlertDialog dialog = open(activity);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // Help opens at the trial section's anchor in the bundled help page.
        assertEquals("file:///android_asset/help.html#17",
                shadowOf((WebView) page.findViewById(R.id.feedback_view)).getLastLoadedUrl());
    }

    @Test
    public void shopAsksTheStore_whichAnswersUnpaid_andTheAppSaysSo() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService());

        click(open(activity), DialogInterface.BUTTON_NEUTRAL);
        // The store's answer is turned into text by BillingHelper.getResponseDescription; no
        // screen starts and nothing is purchased.
        assertTrue(AppUnderTest.waitUntil(() -> AppUnderTest.alerts().contains("purchase not completed: User canceled")));
        assertNull(startedScreen(activity));
        assertFalse(MainActivity.isPurchased());
    }

    @Test
    public void purchaseResultCancelledOrNotJsonShowsItsAlert() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService());

        // Request code 1001 carries the purchase result; RESULT_CANCELED is 0, giving "item
        // returned: 0", and data that is not JSON ends in the "error purchaseing: " alert.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "not json").putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
        assertTrue(AppUnderTest.alerts().contains("item returned: 0"));
        assertTrue(AppUnderTest.alerts().stream().anyMatch(alert -> alert.startsWith("error purchaseing: ")));
        assertFalse(MainActivity.isPurchased());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsNotGranted() throws Exception {
        UnpaidBillingService store = new UnpaidBillingService();
        // A stored purchase whose signature does not verify against the app's key is refused with
        // a "not verified" alert, so the trial stays on and open still shows its dialog.
        store.addPurchase(BASE_PACK, "{\"productId\":\"" + BASE_PACK + "\"}", "c2lnbmF0dXJl");
        MainActivity activity = launchWithStore(store);

        assertTrue(AppUnderTest.waitUntil(() -> AppUnderTest.alerts().contains("not verified: " + BASE_PACK)));
        assertFalse(MainActivity.isPurchased());
        assertTrue(MainActivity.getFlightData(activity).isTrialMode());
        assertNotNull("the trial dialog", open(activity));
    }

    @Test
    public void withoutAStoreBillingIsUnavailable_shopSaysSoAndCarriesNoPrice() throws Exception {
        MainActivity activity = app.launch();
        // Without any installed store the setup reports no billing service at launch; the shop
        // button then carries no price, and pressing it raises the same alert a second time, hence
        // the count of 2.
        assertTrue(AppUnderTest.alerts().contains("no billing service"));

        AlertDialog dialog = open(activity);
        assertEquals("Shop", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, AppUnderTest.alerts().stream().filter("no billing service"::equals).count());
    }

    @Test
    public void trialIsOverAfterFiveMinutesOfFlightTime() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService());
        FlightData flightData = MainActivity.getFlightData(activity);

        // The trial ends between 3099 and 3100: the first value stays within, the second is over.
        flightData.setFlightTime(100);
        flightData.setFlightTime(3099);
        assertFalse(flightData.isTrialTimeOver());
        flightData.setFlightTime(3100);
        assertTrue(flightData.isTrialTimeOver());
    }

    @Test
    public void baseBoughtByTheTestsOwnCall_goFlyFliesWithoutTheDialogAndTrialOff() throws Exception {
        MainActivity activity = launchWithStore(new UnpaidBillingService());
        // grantPurchase marks the base pack bought without the store, so open shows no dialog, the
        // flight screen starts and trial mode is off.
        MainActivity.getFeatureController().grantPurchase(BASE_PACK);

        assertNull(open(activity));
        assertEquals(StereoViewActivity.class.getName(), startedScreen(activity));
        assertFalse(MainActivity.getFlightData(activity).isTrialMode());
    }
}
