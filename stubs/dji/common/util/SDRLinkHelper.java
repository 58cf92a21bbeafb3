// Stand-in for the drone SDK's internal class SDRLinkHelper (the SDK's internals are not available here).
package dji.common.util;

/**
 * Converts between the raw SDR frequency point (NF) and the published frequency point index. The
 * stand-in publishes the raw value as the index, so both conversions keep the value; they stay
 * inverse to each other.
 */
public class SDRLinkHelper {
    public static int convertFrequencyFormFrequencyPointIndex(int frequencyPoint) {
        return frequencyPoint;
    }

    public static int convertFreqeuncyPointFromFrequencyIndex(int frequencyPointIndex) {
        return frequencyPointIndex;
    }
}
