// Stand-in for the drone SDK's internal enum CountryCodeSource (the SDK's internals are not available here).
package dji.internal.logics.countrycode;

/**
 * Where a country code came from. CountryCodeProvider takes the first verified source in this
 * order: the aircraft's GPS position, the phone network (MCC), the IP address.
 */
public enum CountryCodeSource {
    GPS,
    MCC,
    IP,
    UNDEFINED
}
