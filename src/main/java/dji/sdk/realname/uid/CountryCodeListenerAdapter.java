/*
 * Reacts to country code changes by having UidProvider re-read the code itself, ignoring the code
 * and source passed in. The uid state is recomputed only when the stored code actually changed.
 */
package dji.sdk.realname.uid;

import dji.internal.logics.countrycode.CountryCodeProvider;
import dji.internal.logics.countrycode.CountryCodeSource;

final class CountryCodeListenerAdapter implements CountryCodeProvider.CountryCodeListener {

    private final UidProvider provider;

    private CountryCodeListenerAdapter(UidProvider provider) {
        this.provider = provider;
    }

    public static CountryCodeProvider.CountryCodeListener create(UidProvider provider) {
        return new CountryCodeListenerAdapter(provider);
    }

    @Override
    public void onCountryCodeChanged(String countryCode, CountryCodeSource source) {
        if(provider.refreshCountryCode()){
            provider.updateUidState();
        }
    }
}
