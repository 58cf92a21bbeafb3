// Stand-in for Google Cardboard's CardboardView (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * A plain View with no GL surface of its own. Its surface is created when the view is attached to
 * a window, as a real CardboardView's is: the renderer gets onSurfaceCreated then (on the calling
 * thread, with no EGL config), onSurfaceChanged with the view's size when it is laid out, and
 * onRendererShutdown when the view is detached. requestRender runs one frame of the renderer on the
 * calling thread once the surface exists (before that there is nothing to draw into): onNewFrame,
 * onDrawEye once per eye (two in VR mode, one otherwise), then onFinishFrame.
 */
public class CardboardView extends View {

    /**
     * Draws one picture per eye.
     */
    public interface StereoRenderer {

        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(EyeTransform eyeTransform);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private StereoRenderer renderer;
    private boolean vrModeEnabled = true;
    private boolean distortionCorrectionEnabled = true;
    private boolean surfaceCreated;

    public CardboardView(Context context) {
        super(context);
    }

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
    }

    public void setVRModeEnabled(boolean enabled) {
        this.vrModeEnabled = enabled;
    }

    /**
     * Kept for the caller; this view draws no lens distortion either way.
     */
    public void setDistortionCorrectionEnabled(boolean enabled) {
        this.distortionCorrectionEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StereoRenderer current;
        synchronized (this) {
            current = renderer;
            surfaceCreated = current != null;
        }
        if (current != null) {
            current.onSurfaceCreated(null);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        StereoRenderer current = renderer;
        if (current != null && surfaceCreated) {
            current.onSurfaceChanged(width, height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        StereoRenderer current;
        synchronized (this) {
            current = surfaceCreated ? renderer : null;
            surfaceCreated = false;
        }
        if (current != null) {
            current.onRendererShutdown();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs one frame now. Without a renderer or before the surface exists it does nothing.
     */
    public synchronized void requestRender() {
        StereoRenderer current = renderer;
        if (current == null || !surfaceCreated) {
            return;
        }
        current.onNewFrame(new HeadTransform());
        if (vrModeEnabled) {
            current.onDrawEye(new EyeTransform(EyeTransform.LEFT));
            current.onDrawEye(new EyeTransform(EyeTransform.RIGHT));
        } else {
            current.onDrawEye(new EyeTransform(EyeTransform.MONOCULAR));
        }
        current.onFinishFrame(new Viewport());
    }
}
