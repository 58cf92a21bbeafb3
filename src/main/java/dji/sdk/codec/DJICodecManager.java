/*
 * Connects a render manager and a video decoder so a video stream can be drawn onto a
 * SurfaceTexture. The constructor creates the renderer from the factory, sizes it to the surface
 * and passes it to a new decoder bound to one stream source. Raw stream bytes do not go through
 * the decoder field: sendDataToDecoder hands them straight to the native layer. cleanSurface and
 * destroyCodec null the renderer and decoder fields, and from then on the null checks turn every
 * matching call into a no-op.
 */
package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.render.manager.RenderManager;
import dji.midware.media.render.RenderManagerFactory;
import dji.midware.natives.FPVController;
import dji.midware.usb.P3.UsbAccessoryService;

public class DJICodecManager {
    private static final String TAG = "DJICodecManager";

    private RenderManager renderManager = null;
    private DJIVideoDecoder videoDecoder = null;

    /**
     * Uses Camera as the stream source.
     */
    public DJICodecManager(Context context, SurfaceTexture surface, int width, int height) {
        this(context, surface, width, height, UsbAccessoryService.VideoStreamSource.Camera);
    }

    public DJICodecManager(Context context, SurfaceTexture surface, int width, int height, UsbAccessoryService.VideoStreamSource source) {
        this.renderManager = RenderManagerFactory.create();
        // The renderer is initialised before the decoder is built because the decoder receives it
        // as its render target.
        this.renderManager.init(surface, width, height, 0, 0);
        this.videoDecoder = new DJIVideoDecoder(context, true, this.renderManager, source);
    }

    public void switchSource(UsbAccessoryService.VideoStreamSource source) {
        if (this.videoDecoder != null) {
            this.videoDecoder.switchSource(source);
        }
    }

    public void onSurfaceSizeChanged(int width, int height, int surfaceVersion) {
        // Resizes are ignored once cleanSurface has released and cleared the renderer.
        if (this.renderManager != null) {
            this.renderManager.resize(width, height, 0, surfaceVersion);
            this.renderManager.onFrameAvailable(null);
        }
    }

    /**
     * The decoder is detached from its surface before the renderer is released. The decoder itself
     * stays alive until destroyCodec.
     */
    public void cleanSurface() {
        if (this.videoDecoder != null) {
            this.videoDecoder.setSurface(null);
        }
        if (this.renderManager != null) {
            this.renderManager.release();
            this.renderManager = null;
        }
    }

    public void destroyCodec() {
        if (this.videoDecoder != null) {
            this.videoDecoder.release();
            this.videoDecoder = null;
        }
    }

    public void resetKeyFrame() {
        if (this.videoDecoder != null) {
            this.videoDecoder.resetKeyFrame();
        }
    }

    public void sendDataToDecoder(byte[] videoBuffer, int size) {
        // Null or non-positive sizes are dropped. Otherwise the bytes are tagged with the Camera
        // index, whatever source the constructor or switchSource chose.
        if (videoBuffer != null && size > 0) {
            FPVController.native_transferVideoData(videoBuffer, size, UsbAccessoryService.VideoStreamSource.Camera.getIndex());
        }
    }

    /**
     * Lets the caller choose the stream index, for example another source's getIndex().
     */
    public void sendDataToDecoder(byte[] videoBuffer, int size, int index) {
        if (videoBuffer != null && size > 0) {
            FPVController.native_transferVideoData(videoBuffer, size, index);
        }
    }

    /**
     * Returns null rather than zero once destroyCodec has run.
     */
    public Integer getVideoWidth() {
        return videoDecoder != null ? videoDecoder.getVideoWidth() : null;
    }

    public Integer getVideoHeight() {
        return videoDecoder != null ? videoDecoder.getVideoHeight() : null;
    }
}
