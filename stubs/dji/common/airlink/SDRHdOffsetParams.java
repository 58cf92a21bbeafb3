// Stand-in for the drone SDK's internal class SDRHdOffsetParams (the SDK's internals are not available here).
package dji.common.airlink;

/** The three offsets an SDR link reports together. */
public class SDRHdOffsetParams {
    public final float pathLossOffset;
    public final float rcLinkOffset;
    public final float txPowerOffset;

    public SDRHdOffsetParams(float pathLossOffset, float rcLinkOffset, float txPowerOffset) {
        this.pathLossOffset = pathLossOffset;
        this.rcLinkOffset = rcLinkOffset;
        this.txPowerOffset = txPowerOffset;
    }
}
