/*
 * Gives each EyeQuadRenderer a SurfaceTexture over its external texture and says whether a
 * display's stream is ready to draw.
 */
package com.sydaro.droneflight.views.flightscreen.videorendering;

import android.graphics.SurfaceTexture;

import com.sydaro.droneflight.display.VideoPreviewDisplay;

public interface SurfaceProvider {
	
	SurfaceTexture createSurfaceTexture(int cameraTexture, VideoPreviewDisplay videoObject);

	boolean isReadyFor(VideoPreviewDisplay videoObject);

	boolean isMavicProModel();

}
