/*
 * Reads and changes the Wi-Fi link's band, network name and password, and restarts it. Each method
 * builds a fresh request object, starts it, and relays the outcome to the caller's callback
 * through CallbackUtils. Failures become errors converted from the reply code. Setters and the
 * restart succeed with null, while getters return a value read from the same request object once
 * it succeeds. Setters check their input first and fail at once without sending anything.
 */
package dji.sdksharedlib.hardware.abstractions.wifi;

import dji.common.airlink.AirLinkUtils;
import dji.common.airlink.WiFiFrequencyBand;
import dji.common.error.DJIAirLinkError;
import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.midware.data.model.P3.DataWifiSetFrequency;
import dji.midware.data.model.P3.DataWifiSetPassword;
import dji.midware.data.model.P3.DataWifiSetSSID;
import dji.midware.data.model.P3.WifiRestart;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class WifiAbstraction extends BaseWifiAbstraction
{

    public WifiAbstraction()
    {
    }

    @Override
    public void setFrequencyBand(WiFiFrequencyBand wififrequencyband, final ComponentAbstraction.Callback callback)
    {
        // A null or UNKNOWN band is refused before any request is built, failing with an
        // illegal-parameter error.
        if (wififrequencyband == null || wififrequencyband.equals(WiFiFrequencyBand.UNKNOWN))
        {
            CallbackUtils.onFailure(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
            return;
        } else
        {
            DataWifiSetFrequency frequencyRequest = new DataWifiSetFrequency();
            // Unlike the name and password requests, the band request goes out with
            // setFromLongan(false).
            frequencyRequest.setFromLongan(false);
            // 0 selects 2.4 GHz, 1 any other band
            frequencyRequest.setFrequency(!wififrequencyband.equals(WiFiFrequencyBand.FREQUENCY_BAND_2_DOT_4_GHZ) ? 1 : 0).start(new DataCallback() {

                public void onFailure(Ccode ccode)
                {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                public void onSuccess(Object obj)
                {
                    CallbackUtils.onSuccess(callback, null);
                }

            }
);
            return;
        }
    }

    @Override
    public void setSsid(final String ssid, final ComponentAbstraction.Callback callback)
    {
        // The name must be non-null and pass AirLinkUtils.verifySSID; otherwise the caller gets an
        // illegal-parameter error and nothing is sent.
        if (ssid == null || !AirLinkUtils.verifySSID(ssid))
        {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        } else
        {
            DataWifiSetSSID ssidRequest = new DataWifiSetSSID();
            ssidRequest.setFromLongan(true);
            // getBytes uses the platform default charset, so non-ASCII names are sent in that
            // encoding.
            ssidRequest.setSsid(ssid.getBytes()).start(new DataCallback() {

                public void onFailure(Ccode ccode)
                {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                public void onSuccess(Object obj)
                {
                    CallbackUtils.onSuccess(callback, null);
                }


            }
);
            return;
        }
    }

    @Override
    public void setPassword(final String password, final ComponentAbstraction.Callback callback)
    {
        // Length counts Java chars: "abcdefg" (7) fails here while "abcdefgh" (8) is sent; no
        // upper limit is checked.
        if (password == null || password.length() < 8)
        {
            CallbackUtils.onFailure(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
            return;
        } else
        {
            DataWifiSetPassword passwordRequest = new DataWifiSetPassword();
            passwordRequest.setFromLongan(true);
            // Encoded with the platform default charset, the same way as the SSID.
            passwordRequest.setPassword(password.getBytes()).start(new DataCallback() {

                public void onFailure(Ccode ccode)
                {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                public void onSuccess(Object obj)
                {
                    CallbackUtils.onSuccess(callback, null);
                }

            }
);
            return;
        }
    }

    @Override
    public void getFrequencyBand(final ComponentAbstraction.Callback callback)
    {
        // Kept final so the success handler can read getResult from this same object;
        // WiFiFrequencyBand.find then maps that raw value to a band.
        final DataWifiGetWifiFrequency frequency = new DataWifiGetWifiFrequency();
        frequency.setFromLongan(false);
        frequency.start(new DataCallback() {

            public void onFailure(Ccode ccode)
            {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            public void onSuccess(Object obj)
            {
                CallbackUtils.onSuccess(callback, WiFiFrequencyBand.find(frequency.getResult()));
            }

        }
);
    }

    @Override
    public void getSsid(final ComponentAbstraction.Callback callback)
    {
        // With no callback there is nobody to receive the name, so no request is sent at all.
        if (callback != null)
        {
            final DataWifiGetSSID ssidRequest = (new DataWifiGetSSID()).setFromLongan(true);
            ssidRequest.start(new DataCallback() {

                public void onFailure(Ccode ccode)
                {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                public void onSuccess(Object obj)
                {
                    // The name is taken from the request object after its reply has arrived.
                    CallbackUtils.onSuccess(callback, ssidRequest.getSSID());
                }


            }
);
        }
    }

    @Override
    public void getPassword(final ComponentAbstraction.Callback callback)
    {
        // Same rule as getSsid: a null callback means nothing is sent.
        if (callback != null)
        {
            final DataWifiGetPassword passwordRequest = (new DataWifiGetPassword()).setFromLongan(true);
            passwordRequest.start(new DataCallback() {

                public void onFailure(Ccode ccode)
                {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                public void onSuccess(Object obj)
                {
                    CallbackUtils.onSuccess(callback, passwordRequest.getPassword());
                }

            }
);
        }
    }

    @Override
    public void resetWifi(final ComponentAbstraction.Callback callback)
    {
        // Sent with legacy mode on; the caller learns only whether the command succeeded,
        // receiving null on success.
        WifiRestart restartRequest = new WifiRestart();
        restartRequest.setLegacyMode(true);
        restartRequest.start(new DataCallback() {

            public void onFailure(Ccode ccode)
            {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            public void onSuccess(Object obj)
            {
                CallbackUtils.onSuccess(callback, null);
            }

        }
);
    }

}
