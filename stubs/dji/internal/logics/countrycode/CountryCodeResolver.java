// Stand-in for the drone SDK's internal class CountryCodeResolver (the SDK's internals are not available here).
package dji.internal.logics.countrycode;

import android.content.Context;

import java.util.Locale;

/** Checks an IP-derived country code before it goes to the air link. */
public class CountryCodeResolver {

    /** The code in upper case when it is an ISO 3166 country code, else null. */
    public String resolve(String countryCode, Context context) {
        if (countryCode == null) {
            return null;
        }
        String upper = countryCode.toUpperCase(Locale.US);
        for (String iso : Locale.getISOCountries()) {
            if (iso.equals(upper)) {
                return upper;
            }
        }
        return null;
    }
}
