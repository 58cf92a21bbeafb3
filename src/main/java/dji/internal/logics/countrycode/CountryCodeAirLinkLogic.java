/*
 * Pushes the country code chosen by CountryCodeProvider to the aircraft's air link through the SDK
 * cache, using one shared instance. start registers a provider listener and a motors-on cache
 * listener, and both lead into setCountryCode. That method sends only when enabled, with motors
 * off, on a supported platform, and with a non-empty code that differs from the last acknowledged
 * one. SetCountryCodeCallback records the acknowledged code in sentCountryCode, or on a timeout
 * uses scheduleDelayed to retry. setCountryCode, setEnabled and the timer methods synchronize on
 * the instance.
 */
package dji.internal.logics.countrycode;

import android.content.Context;
import android.text.TextUtils;

import dji.common.util.CallbackUtils;
import dji.midware.component.DJIComponentManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountryCodeAirLinkLogic
{
    private static final String TAG = "CountryCodeAirLinkLogic";
    private static final long RETRY_DELAY_MS = 500L;
    private Context context;
    private boolean enabled;
    /**
     * Last code the air link acknowledged, written by SetCountryCodeCallback.onSuccess; it is null
     * from start until the first success.
     */
    String sentCountryCode;
    private DJIParamAccessListener paramListener;
    private CountryCodeProvider.CountryCodeListener countryCodeListener;
    private String countryCode;
    private CountryCodeSource source;
    private CountryCodeResolver resolver;
    /**
     * Written by ParamAccessListenerAdapter from cache updates; while it is true, no code is sent.
     */
    boolean areMotorsOn;
    /**
     * Holds at most one pending retry timer, because scheduleDelayed cancels the previous one
     * before starting another.
     */
    private Subscription timerSubscription;

    private CountryCodeAirLinkLogic()
    {
        this.enabled = true;
        this.paramListener = ParamAccessListenerAdapter.create(this);
        // Each provider change replaces the stored code and source, then attempts a send with no
        // caller callback.
        this.countryCodeListener = new CountryCodeProvider.CountryCodeListener()
        {
            public void onCountryCodeChanged(final String countryCode, final CountryCodeSource source)
            {
                CountryCodeAirLinkLogic.this.countryCode = countryCode;
                CountryCodeAirLinkLogic.this.source = source;
                CountryCodeAirLinkLogic.this.setCountryCode(null);
            }
        };
    }

    final synchronized void scheduleDelayed(final Runnable runnable, final long n)
    {
        // Cancelling first means a new timeout drops any earlier pending retry instead of running
        // two.
        this.cancelScheduled();
        // The timer emits once after n milliseconds on the computation scheduler, and the adapter
        // then runs the task.
        timerSubscription = Observable.timer(n, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe(TimerActionAdapter.create(runnable));
    }

    private synchronized void cancelScheduled()
    {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed())
        {
            timerSubscription.unsubscribe();
        }
    }

    private boolean isCountryCodeSupported()
    {
        final DJIComponentManager.PlatformType udiType = DJIComponentManager.getInstance().getPlatformType();
        // Supported means one of the eight listed platform types; a null type is unsupported.
        return udiType != null && (udiType == DJIComponentManager.PlatformType.FoldingDrone || udiType == DJIComponentManager.PlatformType.Spark || udiType == DJIComponentManager.PlatformType.P4P || udiType == DJIComponentManager.PlatformType.P4A || udiType == DJIComponentManager.PlatformType.Inspire2 || udiType == DJIComponentManager.PlatformType.M200 || udiType == DJIComponentManager.PlatformType.M210 || udiType == DJIComponentManager.PlatformType.M210RTK);
    }

    private boolean isGpsPlatform()
    {
        final DJIComponentManager.PlatformType udiType = DJIComponentManager.getInstance().getPlatformType();
        // GPS platforms are the supported types other than FoldingDrone and Spark; on them an
        // IP-sourced code is sent without resolving.
        return udiType != null && (udiType == DJIComponentManager.PlatformType.P4P || udiType == DJIComponentManager.PlatformType.P4A || udiType == DJIComponentManager.PlatformType.Inspire2 || udiType == DJIComponentManager.PlatformType.M200 || udiType == DJIComponentManager.PlatformType.M210 || udiType == DJIComponentManager.PlatformType.M210RTK);
    }

    private boolean shouldUpdateCountryCode()
    {
        // Example: with motors off on a supported platform, a stored code "DE" and sentCountryCode
        // "DE" give false, so nothing is resent; after start resets sentCountryCode to null, the
        // same code passes.
        return !this.areMotorsOn && this.isCountryCodeSupported() && !TextUtils.isEmpty(this.countryCode) && !this.countryCode.equals(this.sentCountryCode);
    }

    public static CountryCodeAirLinkLogic getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    public void stop()
    {
        // Stopping leaves enabled and the stored codes as they are; a later start resets them.
        DJISDKCache.getInstance().stopListening(this.paramListener);
        CountryCodeProvider.getInstance().removeListener(this.countryCodeListener);
        this.cancelScheduled();
    }

    public void start(final Context context)
    {
        this.context = context;
        this.enabled = true;
        this.resolver = new CountryCodeResolver();
        final DJISDKCacheKey flightControllerKey = KeyHelper.getFlightControllerKey("AreMotorsOn");
        DJISDKCache.getInstance().startListeningForUpdates(flightControllerKey, this.paramListener, false);
        // The listener reports only changes, so the current motor state is read once here; when
        // the cache has no value yet, the previous flag is kept.
        final DJISDKCacheParamValue availableValue = DJISDKCache.getInstance().getAvailableValue(flightControllerKey);
        if (availableValue != null)
        {
            this.areMotorsOn = ExtensionUtil.toBoolean(availableValue.getData());
        }
        // Clearing sentCountryCode forces the next eligible code to be sent again, even if it
        // matches the code sent before stopping.
        this.countryCode = "";
        this.source = CountryCodeSource.UNDEFINED;
        this.sentCountryCode = null;
        // Because the listener is added before the current values are read, a change that lands in
        // between also reaches this object through the listener.
        CountryCodeProvider.getInstance().addListener(this.countryCodeListener);
        this.countryCode = CountryCodeProvider.getInstance().getCountryCode();
        this.source = CountryCodeProvider.getInstance().getCountrySource();
        this.setCountryCode(null);
    }

    public synchronized void setCountryCode(final ComponentAbstraction.Callback callback)
    {
        if (this.enabled && this.shouldUpdateCountryCode())
        {
            String resolve = this.countryCode;
            // IP-derived codes need resolving on platforms other than the GPS-capable ones
            if (this.source == CountryCodeSource.IP && !this.isGpsPlatform())
            {
                // The resolver's output, not the stored code, is what gets sent and later recorded
                // as sentCountryCode; a null result fails the caller and sends nothing.
                resolve = this.resolver.resolve(this.countryCode, this.context);
                if (resolve == null)
                {
                    CallbackUtils.onFailure(callback);
                    return;
                }
            }
            // The callback object carries the value actually sent, so that the success path can
            // record it.
            DJISDKCache.getInstance().setValue(KeyHelper.getAirLinkKey("CountryCode"), resolve, new SetCountryCodeCallback(this, resolve, callback));
        }
        else
        {
            // Disabled or ineligible calls go to the failure path; internal triggers pass null as
            // the callback.
            CallbackUtils.onFailure(callback);
        }
    }

    public synchronized void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean areMotorsOn()
    {
        return this.areMotorsOn;
    }

    /**
     * The JVM creates the single instance once, when getInstance first touches this holder class.
     */
    private static class InstanceHolder
    {
        private static final CountryCodeAirLinkLogic INSTANCE;

        static
        {
            INSTANCE = new CountryCodeAirLinkLogic();
        }
    }
}
