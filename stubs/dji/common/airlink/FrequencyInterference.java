// Stand-in for the drone SDK's internal class FrequencyInterference (the SDK's internals are not available here).
package dji.common.airlink;

/** The interference measured over one frequency range (MHz). */
public class FrequencyInterference {
    public final float rangeFrom;
    public final float rangeTo;
    public final byte rssi;

    public FrequencyInterference(float rangeFrom, float rangeTo, byte rssi) {
        this.rangeFrom = rangeFrom;
        this.rangeTo = rangeTo;
        this.rssi = rssi;
    }
}
