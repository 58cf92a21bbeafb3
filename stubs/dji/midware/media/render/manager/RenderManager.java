// Stand-in for the drone SDK's internal class RenderManager (the SDK's internals are not available here).
package dji.midware.media.render.manager;

import android.graphics.SurfaceTexture;

/**
 * The renderer that draws decoded video into the caller's surface. It is not rebuilt here: it
 * keeps the surface and its size, counts the frames it is told of, and draws nothing.
 */
public class RenderManager {
    private SurfaceTexture surface;
    private int width;
    private int height;
    private int surfaceVersion;
    private long framesAvailable;

    public void init(SurfaceTexture surface, int width, int height, int x, int y) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void resize(int width, int height, int x, int surfaceVersion) {
        this.width = width;
        this.height = height;
        this.surfaceVersion = surfaceVersion;
    }

    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        framesAvailable++;
    }

    /** Lets go of the surface; the caller still owns it. */
    public void release() {
        surface = null;
    }
}
