/*
 * Works out the user's country code from several sources and keeps the chosen code current for
 * listeners, using one shared instance. OSD pushes arriving through EventBus update a GPS level
 * and a position. A poll every 3 seconds and each network-connected event call requestCountryCode,
 * which uses the location lookup when position and signal allow, otherwise the phone network's
 * country, otherwise the IP lookup. Each success is stored per source with VERIFIED status.
 * refreshCountryCode then picks one code, saves it to preferences and dispatches ListenerNotifier
 * tasks. A GPS-sourced pick ends polling.
 */
package dji.internal.logics.countrycode;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.internal.network.AnalyticsServerClient;
import dji.internal.network.FeatureFlagsCallbacks;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.util.PreferenceUtils;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.thread.ThreadDispatcher;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class CountryCodeProvider
{
    protected static final String TAG = "CountryCodeProviderLogic";
    /**
     * Same text as the preference key literal used by loadLocationInfo and saveLocationInfo.
     */
    private static final String LOCATION_INFO_KEY = "uer_location_info";
    /**
     * Set to 10^-6 in the static block; isValidLocation needs both coordinates above it in
     * absolute value.
     */
    private static double MIN_COORD_EPSILON;
    private Context context;
    private Subscription pollSubscription;
    /**
     * Last code obtained per source, stored upper case; the request methods use it as a cache and
     * refreshCountryCode scans it.
     */
    private Map<CountryCodeSource, String> countryCodes;
    /**
     * An entry counts only when its status here is VERIFIED; storeCountryCode is the only writer.
     */
    private Map<CountryCodeSource, CountryCodeStatus> statuses;
    /**
     * Shared by the GPS and IP lookups, so at most one network lookup runs at a time; it is
     * cleared from the server callbacks on every outcome.
     */
    private volatile boolean requestInProgress;
    /**
     * Starts at -1, which keeps isGpsSignalGood false until the first OSD push.
     */
    private int gpsLevel;
    private double latitude;
    private double longitude;
    /**
     * Currently chosen code and source, read by ListenerNotifier when it runs; start preloads the
     * code from preferences while the source keeps its value.
     */
    String countryCode;
    CountryCodeSource source;
    private final List<CountryCodeListener> listeners;
    private Observable<Long> pollTimer;

    private CountryCodeProvider()
    {
        this.countryCodes = new ConcurrentHashMap<CountryCodeSource, String>();
        this.statuses = new ConcurrentHashMap<CountryCodeSource, CountryCodeStatus>();
        this.requestInProgress = false;
        this.gpsLevel = -1;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.countryCode = "";
        this.source = CountryCodeSource.UNDEFINED;
        this.listeners = new CopyOnWriteArrayList<CountryCodeListener>();
        // repeat() resubscribes after each emission, so a subscriber gets a tick about every 3
        // seconds, observed on the computation scheduler.
        this.pollTimer = Observable.timer(3L, TimeUnit.SECONDS).observeOn(Schedulers.computation()).repeat();
    }

    // Maps a satellite count to a GPS level of 0..5
    private int gpsLevelFromSatelliteCount(final int n)
    {
        // Example: 0 or 50 and more satellites give 0, 1 to 7 give 1, 8 gives 2, 10 gives 4, and
        // 11 to 49 give 5.
        if (n == 0 || n >= 50)
        {
            return 0;
        }
        if (n <= 7)
        {
            return 1;
        }
        if (n > 10)
        {
            return 5;
        }
        return n - 6;
    }

    static void notifyListener(final CountryCodeProvider countryCodeProvider, final CountryCodeListener countryCodeListener)
    {
        // Fields are read when the task runs, so a listener gets the latest choice even if another
        // refresh followed the dispatch; the code is delivered upper case.
        countryCodeListener.onCountryCodeChanged(countryCodeProvider.countryCode.toUpperCase(), countryCodeProvider.source);
    }

    private void storeCountryCode(final String s, final CountryCodeSource source)
    {
        // A null code still sets the status to VERIFIED and leaves any earlier code for that
        // source in place.
        if (s != null)
        {
            this.countryCodes.put(source, s.toUpperCase());
        }
        this.statuses.put(source, CountryCodeStatus.VERIFIED);
    }

    private boolean isValidLocation(final double n, final double n2)
    {
        // Example: (0.0, 0.0), the value before any push and during simulator sessions, fails; so
        // does any point within 10^-6 of the equator or the prime meridian.
        return Math.abs(n) > CountryCodeProvider.MIN_COORD_EPSILON && Math.abs(n2) > CountryCodeProvider.MIN_COORD_EPSILON;
    }

    private void clearListeners()
    {
        if (!this.listeners.isEmpty())
        {
            this.listeners.clear();
        }
    }

    private void startPolling()
    {
        // Ending an existing subscription first keeps a second start from running two polls.
        this.stopPolling();
        pollSubscription = pollTimer.subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // Failures are ignored and the next tick tries again; only a success calls
                // refreshCountryCode, which can change the chosen code.
                CountryCodeProvider.this.requestCountryCode(new ComponentAbstraction.Callback() {
                    @Override
                    public void onFailure(DJIError djiError) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        CountryCodeProvider.this.refreshCountryCode();
                    }
                });
            }
        });
    }

    public static CountryCodeProvider getInstance()
    {
        return ProviderHolder.INSTANCE;
    }

    private void stopPolling()
    {
        if (pollSubscription != null && !pollSubscription.isUnsubscribed())
        {
            pollSubscription.unsubscribe();
        }
    }

    private boolean isLegacyDrone()
    {
        final DataOsdGetPushCommon.DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();
        return droneType == DataOsdGetPushCommon.DroneType.A2 || droneType == DataOsdGetPushCommon.DroneType.WKM || droneType == DataOsdGetPushCommon.DroneType.NAZA;
    }

    private String loadLocationInfo()
    {
        // Returns an empty string when nothing was saved.
        return PreferenceUtils.getString2(this.context.getApplicationContext(), "uer_location_info", "");
    }

    public void stop()
    {
        // Both registration checks let start and stop be called repeatedly without a double
        // EventBus registration, which EventBus rejects.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        // Every listener is dropped, including ones added by other objects; they must add
        // themselves again after a later start.
        this.clearListeners();
        this.stopPolling();
    }

    public void start(final Context context)
    {
        this.context = context;
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // The last saved code becomes current at once, before any lookup succeeds, but its source
        // is not restored.
        this.countryCode = this.loadLocationInfo();
        this.startPolling();
    }

    public void addListener(final CountryCodeListener countryCodeListener)
    {
        // Duplicates are ignored, so each listener is notified once per change.
        if (!this.listeners.contains(countryCodeListener))
        {
            this.listeners.add(countryCodeListener);
        }
    }

    public void requestCountryCode(final ComponentAbstraction.Callback callback)
    {
        // The telephony check runs with failure reporting off, so that when it finds nothing the
        // IP lookup can still answer the callback.
        if (this.isValidLocation(this.latitude, this.longitude) && this.isGpsSignalGood())
        {
            this.requestGpsCountryCode(callback);
        }
        else if (!this.tryTelephonyCountryCode(this.context, false, callback))
        {
            this.requestIpCountryCode(callback);
        }
    }

    public void saveLocationInfo(final String s)
    {
        PreferenceUtils.putString2(this.context.getApplicationContext(), "uer_location_info", s);
    }

    public boolean tryTelephonyCountryCode(final Context context, final boolean b, final ComponentAbstraction.Callback callback)
    {
        boolean b2 = false;
        // Once a verified MCC entry exists it answers every later call, and TelephonyManager is
        // not queried again.
        if (this.countryCodes.containsKey(CountryCodeSource.MCC))
        {
            final String s = this.countryCodes.get(CountryCodeSource.MCC);
            final CountryCodeStatus countryCodeStatus = this.statuses.get(CountryCodeSource.MCC);
            if (!TextUtils.isEmpty(s) && countryCodeStatus == CountryCodeStatus.VERIFIED)
            {
                CallbackUtils.onSuccess(callback, s.toUpperCase());
                return true;
            }
        }
        // When the result is null or empty and b is false, the method returns false without
        // touching the callback and leaves the fallback to the caller.
        final String networkCountryIso = ((TelephonyManager)context.getSystemService("phone")).getNetworkCountryIso();
        if (!TextUtils.isEmpty(networkCountryIso))
        {
            // Stored under MCC, so later calls take the cached branch above.
            this.storeCountryCode(networkCountryIso, CountryCodeSource.MCC);
            CallbackUtils.onSuccess(callback, networkCountryIso.toUpperCase());
            b2 = true;
        }
        else if (b)
        {
            CallbackUtils.onFailure(callback);
            return b2;
        }
        return b2;
    }

    public String getCountryCode()
    {
        return this.countryCode;
    }

    public boolean removeListener(final CountryCodeListener countryCodeListener)
    {
        return this.listeners.remove(countryCodeListener);
    }

    public synchronized void requestIpCountryCode(final ComponentAbstraction.Callback callback)
    {
        // A verified IP result is reused, so after the first success the server is not asked again
        // for the rest of the instance's life.
        if (this.countryCodes.containsKey(CountryCodeSource.IP))
        {
            final String s = this.countryCodes.get(CountryCodeSource.IP);
            final CountryCodeStatus countryCodeStatus = this.statuses.get(CountryCodeSource.IP);
            if (!TextUtils.isEmpty(s) && countryCodeStatus == CountryCodeStatus.VERIFIED)
            {
                CallbackUtils.onSuccess(callback, s.toUpperCase());
                return;
            }
        }
        // While any lookup, GPS or IP, is running, this request fails at once instead of waiting.
        if (!this.requestInProgress)
        {
            this.requestInProgress = true;
            AnalyticsServerClient.getInstance().getCountryCodeByIp(new FeatureFlagsCallbacks.FeatureFlagsCallback() {
                @Override
                public void onFailure() {
                    // The flag is cleared on each outcome, so a failed lookup does not block later
                    // ones.
                    CountryCodeProvider.this.requestInProgress = false;
                    CallbackUtils.onFailure(callback);
                }

                @Override
                public void onSuccess(Object result) {
                    boolean handled = false;
                    CountryCodeProvider.this.requestInProgress = false;
                    // Only a CountryCodeResponse carrying a non-empty code counts; any other
                    // result is reported as a failure.
                    if (result != null && result instanceof CountryCodeResponse)
                    {
                        final CountryCode countryCode = ((CountryCodeResponse)result).getCountryCode();
                        if (countryCode != null)
                        {
                            final String code = countryCode.getCode();
                            if (!TextUtils.isEmpty(code))
                            {
                                // Storing before the callback means a refreshCountryCode run from
                                // that callback already sees the new IP entry.
                                CountryCodeProvider.this.storeCountryCode(code, CountryCodeSource.IP);
                                CallbackUtils.onSuccess(callback, code.toUpperCase());
                                handled = true;
                            }
                        }
                    }
                    if (!handled)
                    {
                        CallbackUtils.onFailure(callback);
                    }
                }
            });
        }
        else
        {
            CallbackUtils.onFailure(callback);
        }
    }

    public CountryCodeSource getCountrySource()
    {
        return this.source;
    }

    public synchronized void requestGpsCountryCode(final ComponentAbstraction.Callback callback)
    {
        // Same cache-first rule as the IP lookup, applied to the GPS entry.
        if (this.countryCodes.containsKey(CountryCodeSource.GPS))
        {
            final String s = this.countryCodes.get(CountryCodeSource.GPS);
            final CountryCodeStatus countryCodeStatus = this.statuses.get(CountryCodeSource.GPS);
            if (!TextUtils.isEmpty(s) && countryCodeStatus == CountryCodeStatus.VERIFIED)
            {
                CallbackUtils.onSuccess(callback, s.toUpperCase());
                return;
            }
        }
        // If a lookup is running, or the level dropped below 3 after the caller checked, the
        // method returns without calling the callback.
        if (!this.requestInProgress && this.isGpsSignalGood())
        {
            this.requestInProgress = true;
            // The coordinates sent are the ones stored from the most recent OSD push.
            AnalyticsServerClient.getInstance().getCountryCodeByLocation(this.latitude, this.longitude, new FeatureFlagsCallbacks.FeatureFlagsCallback() {
                @Override
                public void onFailure() {
                    CountryCodeProvider.this.requestInProgress = false;
                    // A failed location lookup falls back to the phone network country with
                    // failure reporting on, so the callback gets a failure only if that also finds
                    // nothing.
                    CountryCodeProvider.this.tryTelephonyCountryCode(CountryCodeProvider.this.context, true, callback);
                }

                @Override
                public void onSuccess(Object result) {
                    boolean handled = false;
                    CountryCodeProvider.this.requestInProgress = false;
                    if (result != null && result instanceof CountryCodeResponse) {
                        final CountryCode countryCode = ((CountryCodeResponse) result).getCountryCode();
                        if (countryCode != null) {
                            final String code = countryCode.getCode();
                            if (!TextUtils.isEmpty(code)) {
                                CountryCodeProvider.this.storeCountryCode(code, CountryCodeSource.GPS);
                                CallbackUtils.onSuccess(callback, code.toUpperCase());
                                handled = true;
                            }
                        }
                    }
                    if (!handled) {
                        CountryCodeProvider.this.tryTelephonyCountryCode(CountryCodeProvider.this.context, true, callback);
                    }
                }
            });
        }
    }

    public boolean isGpsSignalGood()
    {
        // On the satellite-count path, level 3 needs 9 satellites; for example, 8 satellites give
        // level 2 and do not qualify.
        return this.gpsLevel >= 3;
    }

    // Picks the first verified code in source order and notifies listeners when it changed
    public synchronized void refreshCountryCode()
    {
        // The old values are kept so that a change can be detected after the scan.
        final String countryCode = this.countryCode;
        final CountryCodeSource source = this.source;
        String s = "";
        CountryCodeSource foundSource = CountryCodeSource.UNDEFINED;
        final CountryCodeSource[] values = CountryCodeSource.values();
        // A source with a stored code but no VERIFIED status is skipped; with no usable entry, the
        // method changes nothing.
        for (int length = values.length, i = 0; i < length; ++i)
        {
            final CountryCodeSource source2 = values[i];
            if (this.countryCodes.containsKey(source2))
            {
                final String s2 = this.countryCodes.get(source2);
                final CountryCodeStatus countryCodeStatus = this.statuses.get(source2);
                if (!TextUtils.isEmpty(s2) && countryCodeStatus == CountryCodeStatus.VERIFIED)
                {
                    s = s2;
                    foundSource = source2;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(s) && foundSource != CountryCodeSource.UNDEFINED)
        {
            // A GPS-sourced result ends polling, and only start begins it again, though
            // network-connected events still trigger requests.
            if (foundSource == CountryCodeSource.GPS)
            {
                this.stopPolling();
            }
            // Example: if the scan finds the same code but from a different source, the fields are
            // still updated, the code is saved again and listeners are notified.
            if (!s.equals(countryCode) || source != foundSource)
            {
                this.countryCode = s;
                this.source = foundSource;
                // start reads this saved value back through loadLocationInfo.
                this.saveLocationInfo(this.countryCode.toUpperCase());
                // Null entries are skipped, and every other listener gets its own ListenerNotifier
                // task handed to ThreadDispatcher.
                if (!this.listeners.isEmpty())
                {
                    for (final CountryCodeListener countryCodeListener : this.listeners)
                    {
                        if (countryCodeListener != null)
                        {
                            ThreadDispatcher.dispatch(ListenerNotifier.create(this, countryCodeListener), false);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DJINetWorkReceiver.DJINetWorkStatusEvent djiNetWorkStatusEvent)
    {
        // Only a CONNECT_OK status triggers an immediate request, which refreshes the choice on
        // success without waiting for the next poll tick.
        if (djiNetWorkStatusEvent == DJINetWorkReceiver.DJINetWorkStatusEvent.CONNECT_OK)
        {
            this.requestCountryCode(new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError djiError) {

                }

                @Override
                public void onSuccess(Object djiSDKCacheParamValue) {
                    CountryCodeProvider.this.refreshCountryCode();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataOsdGetPushCommon dataOsdGetPushCommon)
    {
        // Flight controller versions below 6 and the A2, WKM and NAZA drone types take the
        // satellite count and convert it; the others use the level that the push reports.
        if (DataOsdGetPushCommon.getInstance().getFlycVersion() < 6 || this.isLegacyDrone())
        {
            this.gpsLevel = this.gpsLevelFromSatelliteCount(dataOsdGetPushCommon.getGpsNum());
        }
        else
        {
            this.gpsLevel = dataOsdGetPushCommon.getGpsLevel();
        }
        double lat = dataOsdGetPushCommon.getLatitude();
        double lon = dataOsdGetPushCommon.getLongitude();
        // IsSimulatorStarted is read from the cache on every push; when there is no cached value,
        // the position is treated as real.
        final DJISDKCacheParamValue availableValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getFlightControllerKey("IsSimulatorStarted"));
        boolean b = false;
        if (availableValue != null) {
            b = (boolean) availableValue.getData();
        }
        // simulated positions are not used for the lookup
        if (b)
        {
            lat = 0.0;
            lon = 0.0;
        }
        // Coordinates are stored even when the level is low; requestCountryCode checks both before
        // using them.
        this.latitude = lat;
        this.longitude = lon;
    }

    static {
        // Equals 1e-6; see isValidLocation.
        CountryCodeProvider.MIN_COORD_EPSILON = Math.pow(10.0, -6.0);
    }

    /**
     * Receives the upper-case code and its source, through ListenerNotifier, after each change
     * that refreshCountryCode detects.
     */
    public interface CountryCodeListener
    {
        void onCountryCodeChanged(final String p0, final CountryCodeSource p1);
    }

    /**
     * The JVM creates the single instance once, when getInstance first touches this holder class.
     */
    private static class ProviderHolder
    {
        private static final CountryCodeProvider INSTANCE;

        static
        {
            INSTANCE = new CountryCodeProvider();
        }
    }
}
