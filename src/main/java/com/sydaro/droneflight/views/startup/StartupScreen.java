/*
 * Startup view that shows whether an aircraft is connected, starts flight, and offers help,
 * feedback, shop and hint buttons. After inflation, initViews looks up the buttons and wires them.
 * On attach, refreshProductState reads the current product and a broadcast receiver is registered
 * so each connection broadcast reruns it. refreshProductState sets productConnected, which
 * updateButtonVisibility and updateLogoAndImage then use to pick button visibility, blinking
 * animations and the logo or product picture. The view also listens to the in-app purchase model
 * so the shop button's visibility and price text follow purchase changes, while a static firstRun
 * flag makes the first disconnected state behave differently from later ones.
 */
package com.sydaro.droneflight.views.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydaro.droneflight.DroneFlightApplication;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.views.feedback.FeedbackActivity;
import com.sydaro.droneflight.views.flightschool.FlightSchoolActivity;
import com.sydaro.droneflight.views.help.Android6Activity;
import com.sydaro.droneflight.views.help.HelpActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;

import dji.common.product.Model;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a ModelListener both for the in-app purchase model (added in setupShopButton) and for
 * the main model (through registerListener); onAdd and onChange react the same way for both.
 */
public class StartupScreen extends LinearLayout implements ModelListener {
    public static final String TAG = StartupScreen.class.getName();

    private static final Logger logger = LoggerFactory.getLogger(StartupScreen.class);

    /**
     * Static, so it is shared by every instance for the life of the process; updateConnectionState
     * sets it to false on its first call, so only the first disconnected state hides the button
     * rows.
     */
    private static boolean firstRun = true;

    private TextView statusText;
    private Button openButton;
    private Button flightSchoolButton;
    private Button feedbackButton;
    private Button helpButton;
    private Button android6HintButton;
    private Button shopButton;
    private BaseProduct product;
    private Animation statusFadeAnimation;
    private Animation openFadeAnimation;
    private Animation android6FadeAnimation;
    private ImageView logo;
    /**
     * Counts logo taps; the developer mode toast fires only when the count equals exactly 7, and
     * since it is never reset, later taps do nothing.
     */
    private int logoTapCount = 0;
    private ImageView productImage;
    /**
     * Gates creation of the open button and Android 6 hint pulses; the status text blink is not
     * gated by it.
     */
    private boolean animationsEnabled = false;
    /**
     * Makes the price suffix get appended to the shop button text at most once, however many model
     * events arrive.
     */
    private boolean shopTitleSet = false;
    /**
     * Read by updateButtonVisibility, which leaves the buttons untouched while this is false;
     * updateConnectionState clears it on the first disconnected state and sets it again
     * afterwards.
     */
    private boolean showButtons = true;
    /**
     * Written only by refreshProductState; it decides which branch updateLogoAndImage and
     * updateButtonVisibility take.
     */
    private boolean productConnected;

    /**
     * Constructor
     *
     * @param context        the context
     * @param attributeSet   the attribute set
     */
    public StartupScreen(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * {@inheritDoc}
     * @see View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById needs the inflated children, so the views can only be looked up from here
        // and not from the constructor.
        initViews();
    }

    /**
     * Init all the many many views from XML
     */
    private void initViews() {
        Log.v(TAG, "initUI");

        statusText = findViewById(R.id.text_connection_status);

        setupLogo();

        // setup some action listener on the UI elements,
        // nothing special, just fill the fields.
        setupOpenButton();
        setupFeedbackButton();
        setupHelpButton();
        setupFlightSchoolButton();
        setupAndroid6Button();
        setupShopButton();

        // These two calls dereference the button fields, so they must run after every setup method
        // above has assigned them. productConnected is still false here, so the screen starts in
        // the disconnected look: the status text blinks and the logo is shown.
        updateButtonVisibility();
        updateLogoAndImage();
    }

    /**
     * Returns null unless the context is a MainActivity; every caller except updateShopTitle uses
     * the result directly and so relies on a MainActivity context.
     */
    private DroneFlightModel getModel() {
        DroneFlightModel model = null;

        if (getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getContext();
            model = MainActivity.getModel((Activity) getContext());
        }

        return model;
    }

    /**
     * Tapping the logo seven times enables the developer mode,
     * a long click then opens the developer menu.
     */
    private void setupLogo() {
        logo = findViewById(R.id.logo);
        logo.setSoundEffectsEnabled(false);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logoTapCount++;
                // Uses == and not >=, so only the seventh tap reacts; the toast says whether
                // developer mode was just enabled or was already on.
                if (logoTapCount == 7) {
                    int message;
                    if (getModel().getConfiguration().isDeveloperMode()) {
                        message = R.string.developer_mode_already;
                    } else {
                        message = R.string.developer_mode_enabled;
                        getModel().getConfiguration().setDeveloperMode(true);
                    }

                    final Toast toast = Toast.makeText(getContext(), getContext().getString(message), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            }
        });
        logo.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getModel().getConfiguration().isDeveloperMode()) {
                    showDeveloperMenu();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        productImage = findViewById(R.id.productImage);
    }

    private void showDeveloperMenu() {
        // Items are added in a fixed order, and the switch in the click handler maps positions 0
        // to 7 back to actions, so adding or reordering an item means changing both places.
        final ArrayAdapter<String> menu = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_multichoice);
        menu.add("Show Device Infos");
        menu.add("Send logs");

        // The labels of the toggle items show the action that a tap will perform, chosen from the
        // current configuration value.
        int hud = getModel().getConfiguration().isShow3dHud() ? R.string.disable_3d_hud : R.string.enable_3d_hud;
        menu.add(getContext().getResources().getString(hud));

        int sim = getModel().getConfiguration().isSimulatorMode() ? R.string.simulator_stop : R.string.simulator_start;
        menu.add(getContext().getResources().getString(sim));

        menu.add(getContext().getResources().getString(R.string.set_dummy_background_air));
        menu.add(getContext().getResources().getString(R.string.set_dummy_background_ground));
        menu.add(getContext().getResources().getString(R.string.reset_dummy_background));

        int cpu = getModel().getConfiguration().isShowCpuUsage() ? R.string.hide_cpu_load : R.string.show_cpu_load;
        menu.add(getContext().getResources().getString(cpu));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Position i follows the order of the add calls above: 0 device info, 1 send logs,
                // 2 3D HUD toggle, 3 simulator toggle, 4 and 5 pick a dummy background, 6 resets
                // it, 7 CPU load toggle.
                switch (i) {
                    case 0:
                        showDeviceInfo();
                        break;
                    case 1:
                        sendLogs();
                        break;
                    case 2:
                        getModel().getConfiguration().setShow3dHud(!getModel().getConfiguration().isShow3dHud());
                        break;
                    case 3:
                        getModel().getConfiguration().setSimulatorMode(!getModel().getConfiguration().isSimulatorMode());
                        break;
                    case 4:
                        getModel().getConfiguration().setShowDummyBackground(R.drawable.unsplash_sidharth_bhatia_131103);
                        break;
                    case 5:
                        getModel().getConfiguration().setShowDummyBackground(R.drawable.unsplash_matt_pritchard_108878);
                        break;
                    case 6:
                        // Passing 0 instead of a drawable id is how the dummy background is reset.
                        getModel().getConfiguration().setShowDummyBackground(0);
                        break;
                    case 7:
                        getModel().getConfiguration().setShowCpuUsage(!getModel().getConfiguration().isShowCpuUsage());
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    private void showDeviceInfo() {
        // Builds a three-line message: manufacturer, device and model, each separated by a
        // newline.
        StringBuilder msg = new StringBuilder();
        msg.append(Build.MANUFACTURER).append("\n");
        msg.append(Build.DEVICE).append("\n");
        msg.append(Build.MODEL);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg.toString())
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void sendLogs() {
        File file = MainActivity.getLogFile();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType ("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        intent.putExtra (Intent.EXTRA_SUBJECT, "App bug report");
        // The log file may be null or absent; in that case the mail intent is sent without an
        // attachment.
        if (file != null && file.exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
        }
        intent.putExtra (Intent.EXTRA_TEXT  , "What did i do? What did i expect?");

        ((Activity)getContext()).startActivity(intent);
    }

    /**
     * Resets the proximity state and the yaw center, then starts flying.
     */
    private void setupOpenButton() {
        openButton = findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before flying, the proximity flag is cleared if it is set and the yaw center
                // wrapper is set to null, then flight starts without a locked view.
                SmartphoneData mag = MainActivity.getSmartphoneData((Activity)getContext());
                if (mag.getProximityNear()) {
                    mag.setProximityNear(false);
                }
                mag.setYYawCenterWrapper((FloatWrapper) null);
                launchFlight(false);
            }
        });
    }

    private void setupFlightSchoolButton() {
        flightSchoolButton = findViewById(R.id.btn_flight_school);
        flightSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FlightSchoolActivity.class);
                ((Activity)getContext()).startActivity(intent);
            }
        });
        // always invisible
        flightSchoolButton.setVisibility(View.GONE);
    }

    private void setupFeedbackButton() {
        feedbackButton = findViewById(R.id.btn_feedback);
        feedbackButton.setAlpha(1.0F);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FeedbackActivity.class);
                ((Activity)getContext()).startActivity(intent);
            }
        });
    }

    private void setupHelpButton() {
        helpButton = findViewById(R.id.btn_help);
        helpButton.setAlpha(1.0F);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the static helper so the same offline check is also available to
                // code outside this view.
                openHelp(getModel(), getContext());
            }
        });
        helpButton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks if help connection is available and shows message
     * @return TRUE if available
     */
    public static boolean checkHelpAvailable(DroneFlightModel model, Context context) {
        // Shows an offline dialog and returns false only when the model reports no connection;
        // otherwise it returns true with no UI.
        boolean result = true;
        if (!model.isOnline()) {
            result = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.help_offline))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
        return result;
    }

    /**
     * Starts help if it is available
     */
    public static void openHelp(DroneFlightModel model, Context context) {
        // The context is cast to Activity to start HelpActivity, so callers must pass an Activity.
        if (checkHelpAvailable(model, context)) {
            Intent intent = new Intent(context, HelpActivity.class);
            ((Activity) context).startActivity(intent);
        }
    }

    private void setupAndroid6Button() {
        android6HintButton = findViewById(R.id.btn_android_6_hint);
        android6HintButton.setAlpha(1.0F);
        android6HintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Android6Activity.class);
                ((Activity) getContext()).startActivity(intent);
            }
        });
    }

    private void setupShopButton() {
        shopButton = findViewById(R.id.btn_shop);
        // The button gets a click handler and the purchase listener is attached only when the
        // context is a MainActivity with a feature controller; otherwise the shop button does
        // nothing when tapped.
        if (getContext() instanceof MainActivity && ((MainActivity) getContext()).getFeatureController() != null) {
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getContext()).getFeatureController().purchase("com.sydaro.droneflight.basepack");
                }
            });
            // From here on, onAdd and onChange of the purchase model refresh button visibility and
            // the price text.
            getModel().getInAppPurchases().addModelListener(this);
        }
    }

    /**
     * The work is posted to the UI thread, where shopTitleSet is checked; for example, a button
     * reading "X" with price value "Y" becomes "X (Y)" once, and later events leave it alone.
     */
    private synchronized void updateShopTitle() {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DroneFlightModel model = getModel();
                if (!shopTitleSet && model != null && model.getPriceBasePackValue() != null) {
                    shopButton.setText(shopButton.getText() + " (" + model.getPriceBasePackValue() + ")");
                    shopTitleSet = true;
                }
            }
        });
    }

    /**
     * Adjusts the flight assist and starts flying.
     */
    protected void launchFlight(Boolean lockView) {
        // Flight assist is adjusted before goFly so the stage setting is already in place when
        // flight starts.
        disableFlightAssist();
        MainActivity.goFly((Activity)getContext(), getDisplay(), lockView);
    }

    private void disableFlightAssist() {
        // disable flight assist if a tutorial display has a low drone focus value
        boolean tutorialActive = false;
        // Stops at the first TutorialDisplay whose drone focus value is at most 2: a value of 2
        // turns flight assist off, while 3 leaves it as it is. This method never turns flight
        // assist on.
        for (AbstractTelemetryDisplay display : MainActivity.getModel((Activity)getContext()).getStage().getTelemetryDisplays()) {
            if (display instanceof TutorialDisplay
                    && ((TutorialDisplay) display).getToggleDroneFocusValue() <= 2) {
                tutorialActive = true;
                break;
            }
        }
        if (tutorialActive) {
            MainActivity.getModel((Activity) getContext()).getStage().setFlightAssist(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "Comes into the onAttachedToWindow");

        // The receiver is registered only for a MainActivity context; the first refresh makes the
        // screen match the current product before any broadcast arrives.
        if (getContext() instanceof MainActivity) {
            refreshProductState();

            //Register BroadcastReceiver
            final IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts with this exact action string reach connectionReceiver.
            intentFilter.addAction("com_example_dji_sdkdemo3_connection_change");
            getContext().registerReceiver(connectionReceiver, intentFilter);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registrations made in onAttachedToWindow and setupShopButton.
        getContext().unregisterReceiver(connectionReceiver);
        getModel().getInAppPurchases().removeModelListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Removes this view from the main model; it pairs with registerListener, and the caller
     * controls when each runs.
     */
    public void unregisterListener() {
        getModel().removeModelListener(this);
    }

    private void checkFirmwareVersion() {
        if (product != null) {
            product.getFirmwarePackageVersion();
        }
    }

    private void refreshProductState() {
        // The product is read fresh from the application on every refresh instead of being cached
        // across broadcasts.
        product = DroneFlightApplication.getProductInstance();

        Log.d(TAG, "mProduct: " + (product==null ? "null" : "unnull"));

        // Counts as connected only when a product exists, reports itself connected and is an
        // Aircraft; anything else takes the disconnected branch.
        if (product != null && product.isConnected() && product instanceof Aircraft) {
            productConnected = true;

            checkFirmwareVersion();

            // One line is the default; only the replacement label for an unknown aircraft gets two
            // lines.
            statusText.setMaxLines(1);
            if (product.getModel() != null && product.getModel().getDisplayName() != null) {
                String name = product.getModel().getDisplayName();
                if (name.equals(Model.UNKNOWN_AIRCRAFT.getDisplayName())) {
                    name = getContext().getString(R.string.spark_via_USB);
                    statusText.setMaxLines(2);
                }
                statusText.setText(name);
            } else {
                statusText.setText(R.string.aircraft_connected);
            }

            // Only when the model is Mavic Pro and the override is still null does it get
            // initialized to false; a value that is already set is kept.
            if(product != null && product.getModel() == Model.MAVIC_PRO && getModel().getConfiguration().getMavicProOverride() == null) {
                getModel().getConfiguration().setMavicProOverride(false);
            }

            updateLogoAndImage();
        } else {
            productConnected = false;

            // When disconnected, the flight data retriever is reset before the screen switches to
            // the waiting or connection-lost state.
            MainActivity.resetFlightDataRetriever();
            updateConnectionState();
        }

        // Runs in both branches so shop and hint visibility follow the new productConnected value.
        updateButtonVisibility();
    }

    public void updateConnectionState() {

        // Trace: the first call in the process hides both button rows and clears showButtons. Any
        // later call shows the rows, sets the connection-lost text and refreshes buttons and
        // images. In both cases firstRun ends up false.
        if (firstRun) {
            // hide the buttons on the first run
            showButtons = false;
            View buttonsRow1 = findViewById(R.id.buttons_row1);
            View buttonsRow2 = findViewById(R.id.buttons_row2);
            buttonsRow1.setVisibility(GONE);
            buttonsRow2.setVisibility(GONE);
        } else {
            showButtons = true;
            statusText.setText(R.string.connection_loose);
            View buttonsRow1 = findViewById(R.id.buttons_row1);
            View buttonsRow2 = findViewById(R.id.buttons_row2);
            buttonsRow1.setVisibility(VISIBLE);
            buttonsRow2.setVisibility(VISIBLE);
            // Reapplies the flight school button's listener and GONE visibility after its row
            // becomes visible.
            setupFlightSchoolButton();
            updateButtonVisibility();
            updateLogoAndImage();
        }

        // Replaces the connection-lost text with the waiting text on the first run, or whenever
        // MainActivity was launched from the DJI controller.
        if (firstRun || MainActivity.launchedFromDjiController) {
            statusText.setText(R.string.just_a_moment);
        }

        // very first startup finished
        firstRun = false;
    }

    private void updateButtonVisibility() {
        // Does nothing while showButtons is false or the context is not an Activity; the changes
        // are posted to the UI thread.
        if (showButtons && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once purchased, the shop button stays hidden; otherwise it is shown only
                    // while connected, and the Android 6 hint button follows the opposite rule.
                    if (MainActivity.isPurchased()) {
                        shopButton.setVisibility(GONE);
                    } else {
                        shopButton.setVisibility(productConnected ? VISIBLE : GONE);
                    }
                    android6HintButton.setVisibility(productConnected ? GONE : VISIBLE);
                }
            });
        }
    }

    /**
     * Changes between image or logo and updates title accordingly
     * Enables or disables blinking of labels
     */
    public void updateLogoAndImage() {
        int image;
        // Connected: stops the status blink and the hint pulse and restores full alpha, then
        // chooses a product picture.
        if (productConnected) {

            statusText.clearAnimation();
            statusText.setAlpha(1.0F);

            android6HintButton.clearAnimation();
            // The hint button's alpha is reset only if it is visible.
            if (android6HintButton.getVisibility() == View.VISIBLE) {
                android6HintButton.setAlpha(1.0F);
            }

            // Nulling the animation fields lets the disconnected branch create and start them
            // again on the next disconnect.
            statusFadeAnimation = null;
            android6FadeAnimation = null;

            // The open button pulses between 0.66 and 1.0 alpha, taking 1000 ms in each direction,
            // so one full cycle lasts 2000 ms, repeated without end.
            if (animationsEnabled && openFadeAnimation == null) {
                openFadeAnimation = new AlphaAnimation(0.66F, 1.0F);
                openFadeAnimation.setDuration(1000L);
                openFadeAnimation.setStartOffset(20L);
                openFadeAnimation.setRepeatMode(Animation.REVERSE);
                openFadeAnimation.setRepeatCount(Animation.INFINITE);
                openButton.startAnimation(openFadeAnimation);
            }

            // -1 means no product picture, so the logo is shown instead.
            image = -1;
            if (product != null) {
                Model model = product.getModel();
                if (model != null) {
                    // Maps known aircraft models to a picture; several models share one drawable,
                    // and any model not listed keeps -1.
                    switch (model) {
                        case MAVIC_PRO:
                            image = R.drawable.prod_mavic_pro;
                            break;
                        case PHANTOM_4_PRO:
                        case PHANTOM_4_ADVANCED:
                        case PHANTOM_4:
                            image = R.drawable.prod_phantom4;
                            break;
                        case PHANTOM_3_PROFESSIONAL:
                            image = R.drawable.prod_phantom3_pro;
                            break;
                        case PHANTOM_3_ADVANCED:
                        case PHANTOM_3_STANDARD:
                        case Phantom_3_4K:
                            image = R.drawable.prod_phantom3;
                            break;
                        case INSPIRE_1:
                        case INSPIRE_1_PRO:
                        case INSPIRE_1_RAW:
                        case INSPIRE_2:
                            image = R.drawable.prod_inspire;
                            break;
                        case Spark:
                            image = R.drawable.prod_spark2;
                            break;
                        case MATRICE_600:
                        case MATRICE_600_PRO:
                            image = R.drawable.prod_matrice600_pro;
                            break;
                        default:
                            // unknown model: show the logo
                            break;
                    }
                }
            }
        } else {

            // disable all "all clear" animations
            openButton.clearAnimation();
            // Disconnected: the open button pulse is stopped and its alpha restored, with the
            // field nulled so a later connection can start it again.
            openButton.setAlpha(1.0F);
            openFadeAnimation = null;

            // The status text blinks between 0.1 and 1.0 alpha; because it is created only while
            // the field is null, repeated disconnected refreshes don't restart it.
            if (statusFadeAnimation == null) {
                statusFadeAnimation = new AlphaAnimation(0.1F, 1.0F);
                statusFadeAnimation.setDuration(1000L);
                statusFadeAnimation.setStartOffset(10L);
                statusFadeAnimation.setRepeatMode(Animation.REVERSE);
                statusFadeAnimation.setRepeatCount(Animation.INFINITE);
                statusText.startAnimation(statusFadeAnimation);
            }

            if (animationsEnabled && android6FadeAnimation == null) {
                android6FadeAnimation = new AlphaAnimation(0.66F, 1.0F);
                android6FadeAnimation.setDuration(1000L);
                android6FadeAnimation.setStartOffset(20L);
                android6FadeAnimation.setRepeatMode(Animation.REVERSE);
                android6FadeAnimation.setRepeatCount(Animation.INFINITE);
                android6HintButton.startAnimation(android6FadeAnimation);
            }

            image = -1;
        }

        // Exactly one of the logo and the product picture is visible after this step.
        if (image == -1) {
            productImage.setVisibility(GONE);
            logo.setVisibility(VISIBLE);
        } else {
            productImage.setVisibility(VISIBLE);
            productImage.setImageResource(image);
            logo.setVisibility(GONE);
        }
    }

    @Override
    public void onAdd(ModelEvent modelEvent) {
        // A purchase model change can alter whether the shop button is shown and make the price
        // available, so both are refreshed.
        updateButtonVisibility();
        updateShopTitle();
    }

    @Override
    public void onRemove(ModelEvent modelEvent) {
    }

    @Override
    public void onChange(ModelEvent modelEvent) {
        // Handled the same way as onAdd.
        updateButtonVisibility();
        updateShopTitle();
    }

    /**
     * Adds this view as a listener on the main model; unregisterListener removes it.
     */
    public void registerListener() {
        getModel().addModelListener(this);
    }

    /**
     * Created together with the view, so the same instance is registered on attach and
     * unregistered on detach.
     */
    protected BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Comes into the BroadcastReceiver");
            // Each connection broadcast rereads the product and updates the whole screen.
            refreshProductState();
        }
    };
}
