// Stand-in for the drone SDK's internal class VideoFeeder (the SDK's internals are not available here).
package dji.sdk.camera;

/**
 * Gives the primary and secondary video feeds and tells listeners which physical source each feed
 * shows.
 */
public abstract class VideoFeeder {
    protected VideoFeed primaryVideoFeed;
    protected VideoFeed secondaryVideoFeed;

    public abstract void addPhysicalSourceListener(PhysicalSourceListener listener);

    public abstract void removePhysicalSourceListener(PhysicalSourceListener listener);

    public abstract void destroy();

    /**
     * The camera or input a feed shows. value() is the stand-in's own numbering (declaration
     * order).
     */
    public enum PhysicalSource {
        MAIN_CAM,
        FPV_CAM,
        LB,
        EXT,
        HDMI,
        AV,
        LEFT_CAM,
        RIGHT_CAM,
        UNKNOWN;

        public int value() {
            return ordinal();
        }

        /** The source with that number, or UNKNOWN. */
        public static PhysicalSource find(int value) {
            for (PhysicalSource source : values()) {
                if (source.value() == value) {
                    return source;
                }
            }
            return UNKNOWN;
        }
    }

    public interface VideoDataCallback {
        void onReceive(byte[] videoBuffer, int size);
    }

    public interface VideoFeed {
        VideoDataCallback getCallback();

        PhysicalSource getVideoSource();

        void setCallback(VideoDataCallback callback);

        void setCallback(VideoDataCallback callback, boolean rawDataNeeded);
    }

    public interface PhysicalSourceListener {
        void onChange(VideoFeed videoFeed, PhysicalSource newPhysicalSource);
    }
}
