/*
 * Result handler for one air link country code write, carrying the logic object, the code that was
 * sent and the caller's callback.
 */
package dji.internal.logics.countrycode;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.listener.DJISetCallback;

class SetCountryCodeCallback implements DJISetCallback
{
    final CountryCodeAirLinkLogic owner;
    final String countryCode;
    final ComponentAbstraction.Callback callback;

    SetCountryCodeCallback(final CountryCodeAirLinkLogic owner, final String countryCode, final ComponentAbstraction.Callback callback)
    {
        this.owner = owner;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    public void onFails(final DJIError djiError)
    {
        // Errors other than a timeout reach the caller at once. A timeout reruns setCountryCode,
        // which checks every condition again, and scheduling replaces any retry still pending.
        if (djiError == DJIError.COMMON_TIMEOUT)
        {
            // retry after a short delay on timeout
            this.owner.scheduleDelayed(CallbackRunnable.create(this, this.callback), 500L);
        }
        else
        {
            CallbackUtils.onFailure(this.callback);
        }
    }

    public void onSuccess()
    {
        // Recording the sent code makes shouldUpdateCountryCode refuse the same value until start
        // clears it.
        this.owner.sentCountryCode = this.countryCode;
        CallbackUtils.onSuccess(this.callback, this.countryCode);
    }
}
