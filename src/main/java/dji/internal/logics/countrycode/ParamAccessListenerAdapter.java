/*
 * Feeds cache updates of the flight controller's AreMotorsOn value into CountryCodeAirLinkLogic:
 * each non-null new value sets the logic's motors flag, then a send is attempted with no callback,
 * so a code held back while the motors ran goes out once they stop.
 */
package dji.internal.logics.countrycode;

import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class ParamAccessListenerAdapter implements DJIParamAccessListener
{
    private final CountryCodeAirLinkLogic owner;

    private ParamAccessListenerAdapter(final CountryCodeAirLinkLogic owner)
    {
        this.owner = owner;
    }

    public static DJIParamAccessListener create(final CountryCodeAirLinkLogic owner)
    {
        return new ParamAccessListenerAdapter(owner);
    }

    public void onValueChange(final DJISDKCacheKey djisdkCacheKey, final DJISDKCacheParamValue djisdkCacheParamValue, final DJISDKCacheParamValue djisdkCacheParamValue2)
    {
        // Only the new value, the third argument, is read; an update with null data leaves the
        // flag unchanged.
        if (djisdkCacheParamValue2 != null && djisdkCacheParamValue2.getData() != null)
        {
            this.owner.areMotorsOn = ExtensionUtil.toBoolean(djisdkCacheParamValue2.getData());
            this.owner.setCountryCode(null);
        }
    }
}
