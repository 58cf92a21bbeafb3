// Stand-in for the drone SDK's internal class DJIVideoDecoder (the SDK's internals are not available here).
package dji.midware.media;

import android.content.Context;
import android.view.Surface;

import dji.midware.media.render.manager.RenderManager;
import dji.midware.usb.P3.UsbAccessoryService;

/**
 * The video decoder. It is not rebuilt here: it keeps its source and its output and decodes
 * nothing, so the size of the last decoded frame stays 0 by 0.
 */
public class DJIVideoDecoder {
    private RenderManager renderManager;
    private UsbAccessoryService.VideoStreamSource source;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private boolean released;

    public DJIVideoDecoder(Context context, boolean useRenderManager, RenderManager renderManager, UsbAccessoryService.VideoStreamSource source) {
        this.renderManager = renderManager;
        this.source = source;
    }

    public void switchSource(UsbAccessoryService.VideoStreamSource source) {
        this.source = source;
    }

    /** Sets the decoder's output surface; null detaches it. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Waits for the next key frame; nothing is decoded, so there is nothing to drop. */
    public void resetKeyFrame() {
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void release() {
        released = true;
        surface = null;
        renderManager = null;
    }

    /** Named only as an event class in the subscriber index. */
    public static class VideoDecodeStatus {
    }
}
