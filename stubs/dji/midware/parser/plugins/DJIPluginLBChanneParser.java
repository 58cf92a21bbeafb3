// Stand-in for the drone SDK's internal class DJIPluginLBChanneParser (the SDK's internals are not available here).
package dji.midware.parser.plugins;

public class DJIPluginLBChanneParser {
    /** The live-view channels of the video link; this stand-in's own numbering: a channel's value is its position. */
    public enum DJILBChannelID {
        LiveView,
        SecondaryLiveView,
        ThirdLiveViewZ30,
        FourthLiveViewXT;

        public int value() {
            return ordinal();
        }
    }
}
