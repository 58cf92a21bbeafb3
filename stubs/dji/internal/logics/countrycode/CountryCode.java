// Stand-in for the drone SDK's internal class CountryCode (the SDK's internals are not available here).
package dji.internal.logics.countrycode;

/** A country code as a country-code server sends it. */
public class CountryCode {
    private String code;

    public String getCode() {
        return code;
    }
}
