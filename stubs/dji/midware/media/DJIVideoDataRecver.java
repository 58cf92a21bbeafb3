// Stand-in for the drone SDK's internal class DJIVideoDataRecver (the SDK's internals are not available here).
package dji.midware.media;

/** Holds the listeners of the main and of the FPV video stream and whether each wants raw data. */
public class DJIVideoDataRecver {
    public interface VideoDataListener {
        void onVideoDataReceived(byte[] videoBuffer, int size);
    }

    private static final DJIVideoDataRecver INSTANCE = new DJIVideoDataRecver();

    private volatile boolean needRawVideoData;
    private volatile boolean needFpvRawVideoData;
    private volatile VideoDataListener videoDataListener;
    private volatile VideoDataListener fpvVideoDataListener;

    public static DJIVideoDataRecver getInstance() {
        return INSTANCE;
    }

    public void setNeedRawVideoData(boolean need) {
        this.needRawVideoData = need;
    }

    public void setNeedFpvRawVideoData(boolean need) {
        this.needFpvRawVideoData = need;
    }

    /** Sets the main stream's listener; with replace false an already set listener is kept. */
    public void setVideoDataListener(boolean replace, VideoDataListener listener) {
        if (replace || this.videoDataListener == null) {
            this.videoDataListener = listener;
        }
    }

    /** Sets the FPV stream's listener; with replace false an already set listener is kept. */
    public void setFPVVideoDataListener(boolean replace, VideoDataListener listener) {
        if (replace || this.fpvVideoDataListener == null) {
            this.fpvVideoDataListener = listener;
        }
    }
}
