// Stand-in for the drone SDK's internal enum CountryCodeStatus (the SDK's internals are not available here).
package dji.internal.logics.countrycode;

public enum CountryCodeStatus {
    VERIFIED
}
