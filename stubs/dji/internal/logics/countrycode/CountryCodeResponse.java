// Stand-in for the drone SDK's internal class CountryCodeResponse (the SDK's internals are not available here).
package dji.internal.logics.countrycode;

/** A country-code server's answer. */
public class CountryCodeResponse {
    private CountryCode countryCode;

    public CountryCode getCountryCode() {
        return countryCode;
    }
}
