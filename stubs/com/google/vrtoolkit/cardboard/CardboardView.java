// Stand-in for Google Cardboard's CardboardView (the Cardboard SDK is not available here).
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * A plain View with no GL surface of its own. requestRender runs one frame of the renderer on the
 * calling thread: onNewFrame, onDrawEye once per eye (two in VR mode, one otherwise), then
 * onFinishFrame. The surface callbacks are left to whoever owns a GL context.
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

    /**
     * Runs one frame now. Without a renderer it does nothing.
     */
    public synchronized void requestRender() {
        StereoRenderer current = renderer;
        if (current == null) {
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
