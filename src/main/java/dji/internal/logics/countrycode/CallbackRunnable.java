/*
 * Runnable that repeats a country code send: when run, it calls setCountryCode on the logic object
 * held by the given SetCountryCodeCallback, passing the original caller's callback so that the
 * retry reports to the same place.
 */
package dji.internal.logics.countrycode;

import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

final class CallbackRunnable implements Runnable
{
    private final SetCountryCodeCallback owner;
    private final ComponentAbstraction.Callback callback;

    private CallbackRunnable(final SetCountryCodeCallback owner, final ComponentAbstraction.Callback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    public static Runnable create(final SetCountryCodeCallback setCountryCodeCallback, final ComponentAbstraction.Callback callback)
    {
        return new CallbackRunnable(setCountryCodeCallback, callback);
    }

    public void run()
    {
        this.owner.owner.setCountryCode(this.callback);
    }
}
