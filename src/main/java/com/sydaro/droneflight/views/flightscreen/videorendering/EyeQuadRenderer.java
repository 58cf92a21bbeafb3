/*
 * Draws one video stream as a textured quad into each eye of a Cardboard stereo view. init builds
 * the quad buffers, creates an external OES texture and a 2D texture, and asks the SurfaceProvider
 * for a SurfaceTexture on the external one. After that, updateFrame latches the newest frame once
 * per frame and drawEye draws it for the left or right eye. The quad corners come from
 * updateGeometry, which combines the stage's eye distance and goggles mode, the display's scale
 * and offsets, the screen size and a sign factor from mirroring and device rotation. updateBuffers
 * copies these corners into direct buffers and is called again by the setters and by
 * CardboardRenderer after each relevant change.
 */
package com.sydaro.droneflight.views.flightscreen.videorendering;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.google.vrtoolkit.cardboard.EyeTransform;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.util.DeviceUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EyeQuadRenderer {

	private static final Logger log = LoggerFactory.getLogger(EyeQuadRenderer.class);
	private final Context context;

	private VideoPreviewDisplay videoObject;
	private final Stage appModel;
	private final SurfaceProvider surfaceProvider;
	private final SmartphoneData settings;

	private final int program;

	/**
	 * Static and written by every createTextures call, always with the external OES target and
	 * texture unit 0.
	 */
	private static int textureTarget;
	private static int textureUnit;

	private int positionAttrib;
	private int texCoordAttrib;

	/**
	 * Quad positions built from the 4:3 screen ratio; drawEye uses them until the provider reports
	 * the stream ready.
	 */
	private FloatBuffer leftVertexBuffer;
	private FloatBuffer rightVertexBuffer;
	private FloatBuffer textureCoords;
	private ShortBuffer indexBuffer;
	/**
	 * Despite the name, these hold quad positions built from the 16:9 ratio; drawEye feeds them to
	 * the position attribute once the stream is ready.
	 */
	private FloatBuffer leftTexBuffer;
	private FloatBuffer rightTexBuffer;

	/**
	 * Each array holds four (x, y) corners in the order that indices refers to: 0 and 1 share one
	 * y, 2 and 3 share the other.
	 */
	private float leftVertices[] = new float[8];
	private float leftTexCoords[] = new float[8];
	private float rightVertices[] = new float[8];
	private float rightTexCoords[] = new float[8];

	/**
	 * Corners (0,1), (1,1), (0,0), (1,0) of the unit square, loaded into textureCoords as the
	 * texture coordinate of each quad corner.
	 */
	static float vertices[] = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, -0.0f, 1.0f, -0.0f };
	/**
	 * Two triangles, 0-2-1 and 1-2-3, that together cover the four corners.
	 */
	private short indices[] = { 0, 2, 1, 1, 2, 3 };

	/**
	 * Bytes per vertex: two floats of 4 bytes each.
	 */
	private final int stride = 2 * 4;

	private SurfaceTexture surfaceTexture;
	private int cameraTexture;
	private int textureId2D;
	/**
	 * When true, updateGeometry may flip the quad through mul; CardboardRenderer alternates this
	 * flag between renderers.
	 */
	private boolean mirrored;

	public EyeQuadRenderer(
			final Context context,
			final Stage appModel,
			final SmartphoneData settings,
			final VideoPreviewDisplay videoObject,
			final SurfaceProvider surfaceProvider,
			final int program, final boolean mirrored) {

		this.videoObject = videoObject;
		this.program = program;

		this.appModel = appModel;

		this.settings = settings;
		this.surfaceProvider = surfaceProvider;

		this.context = context;

		this.mirrored = mirrored;
	}

	public VideoPreviewDisplay getVideoObject() {
		return videoObject;
	}

	public void setVideoObject(final VideoPreviewDisplay videoObject) {
		this.videoObject = videoObject;

		this.updateBuffers();
	}

	/**
	 * Must be called once, with the GL context current, before updateFrame or drawEye.
	 * createTextures must run before createSurfaceTexture, because cameraTexture stays 0 until it
	 * has run.
	 */
	public void init() {

		updateBuffers();

		// initialize byte buffer for the draw list
		final ByteBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2); // (2
																				// bytes
																				// per
																				// short)
		indexBuffer.order(ByteOrder.nativeOrder());
		// Six shorts of 2 bytes each give a 12-byte buffer in native byte order, as GL expects;
		// the position is reset so drawing reads from index 0.
		this.indexBuffer = indexBuffer.asShortBuffer();
		this.indexBuffer.put(indices);
		this.indexBuffer.position(0);

		final ByteBuffer tc = ByteBuffer.allocateDirect(vertices.length * 4);
		tc.order(ByteOrder.nativeOrder());
		textureCoords = tc.asFloatBuffer();
		textureCoords.put(vertices);
		textureCoords.position(0);

		this.createTextures();

		this.surfaceTexture = surfaceProvider.createSurfaceTexture(cameraTexture, this.videoObject);
		
	}

	/**
	 * Generates two texture names: the first becomes the external OES texture that receives video
	 * frames, the second an ordinary 2D texture that drawQuad can copy the framebuffer into. Both
	 * use linear filtering and clamp at the edges.
	 */
	private void createTextures() {

		final int textures[] = new int[2];

		EyeQuadRenderer.textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		EyeQuadRenderer.textureUnit = GLES20.GL_TEXTURE0;

		GLES20.glGenTextures(2, textures, 0);

		GLES20.glBindTexture(EyeQuadRenderer.textureTarget, textures[0]);
		GLES20.glTexParameterf(EyeQuadRenderer.textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(EyeQuadRenderer.textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(EyeQuadRenderer.textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(EyeQuadRenderer.textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		cameraTexture = textures[0];

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		textureId2D = textures[1];
	}

	/**
	 * Recomputes the corners and then allocates four new 32-byte buffers (8 floats) each call,
	 * replacing the old ones; each position is reset to 0 so GL reads from the first corner.
	 */
	protected void updateBuffers() {
		updateGeometry();

		// The vertex buffer is a buffer allocated out of native memory.
		// We need to use direct buffer. Otherwise, the garbage
		// collector may move the vertices around in the VM's heap while
		// the GPU tries to read from them.
		ByteBuffer bb = ByteBuffer.allocateDirect(this.leftVertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		leftVertexBuffer = bb.asFloatBuffer();
		leftVertexBuffer.put(this.leftVertices);
		leftVertexBuffer.position(0);

		bb = ByteBuffer.allocateDirect(this.rightVertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		rightVertexBuffer = bb.asFloatBuffer();
		rightVertexBuffer.put(this.rightVertices);
		rightVertexBuffer.position(0);

		bb = ByteBuffer.allocateDirect(this.leftTexCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		this.leftTexBuffer = bb.asFloatBuffer();
		this.leftTexBuffer.put(this.leftTexCoords);
		leftTexBuffer.position(0);

		bb = ByteBuffer.allocateDirect(this.rightTexCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		this.rightTexBuffer = bb.asFloatBuffer();
		this.rightTexBuffer.put(rightTexCoords);
		rightTexBuffer.position(0);

	}

	/**
	 * Fails with an exception if the stage root is not a DroneFlightModel or is null;
	 * updateGeometry catches this and keeps mul at 1.
	 */
	private Configuration2 getCamera() {
		return ((DroneFlightModel) appModel.getRoot()).getConfiguration();
	}

	/**
	 * Works out the sign factor mul and then lays out the quad. Example for a mirrored renderer on
	 * a phone: a rotated smartphone camera gives -1, and a last rotation of 270 flips it again, so
	 * mul = 1. On a tablet, a display rotation of 180 does the flip instead. Because a negative
	 * mul negates both x and y extents, it turns the picture by 180 degrees.
	 */
	private void updateGeometry() {

		int lastRotation = MainActivity.getLastRotation();

		int mul = 1;

		// Unmirrored renderers keep mul at 1 whatever the camera setting or device rotation.
		if (mirrored == false) {

		} else {

			try {
				int config_camera = 1;
				if(this.getCamera().isRotatedSmartphoneCamera()) {
					config_camera = -1;
				}

				mul = config_camera;
			}
			catch (final Exception ex) {
				log.error("Error rotating camera.");
			}

			if (DeviceUtils.isTablet(this.context)) {
				int displayRotation = MainActivity.getDisplayRotation((Activity) context);
				if (displayRotation == 180) {
					mul *= -1;
				}
			}
			else if (lastRotation == 270) {
				mul *= -1;
			}
		}

		float eyeDistance = this.appModel.getEyeDistanceValue();
		float videoScale = this.videoObject.getVideoScaleValue();
		if (this.mirrored == false) {
			if (this.surfaceProvider.isMavicProModel()) {
			}
		}
		float offsetX = this.videoObject.getVideoOffsetXValue();
		float offsetY = this.videoObject.getVideoOffsetYValue();

		// With goggles, each eye gets half the display width side by side; without them the quad
		// is laid out with the full width.
		if (this.appModel.isUseGoggles()) {
			float displayXSize = (settings.getDisplaySizeX()) / 2;
			layoutSideBySide(displayXSize, mul, eyeDistance, videoScale, offsetX, offsetY);
		}
		else {
			float displaySize = (settings.getDisplaySizeX());
			layoutTopBottom(settings.getDisplaySizeY(), displaySize, mul, videoScale, offsetX, offsetY);
		}
	}

	/**
	 * Rebuilds the buffers immediately, so the new sign of mul shows on the next draw.
	 */
	public void setMirrored(final boolean mirrored) {
		this.mirrored = mirrored;

		this.updateBuffers();
	}

	/**
	 * Offsets are subtracted, so a positive offset moves the quad left or down; eyeDistance moves
	 * the left quad left and the right quad right. screenRatio is the height of a 4:3 picture of
	 * the given width, relative to the display height. Example: display 2000×1000 gives width 1000
	 * and screenRatio 750 / 1000 = 0.75. With scale 1, mul 1, no offsets and eyeDistance 0.2, the
	 * left quad spans x -1.2..0.8 and the right quad x -0.8..1.2, both with y -0.75..0.75.
	 */
	private void layoutSideBySide(final float width, final int mul, final float eyeDistance, final float videoScale, final float videoOffsetX, final float videoOffsetY) {

		final float screenRatio = ((width / 4) * 3) / settings.getDisplaySizeY();

		this.leftVertices[0] = (-videoScale * 1.0f * mul) - videoOffsetX - eyeDistance; // x1
		this.leftVertices[1] = (-screenRatio * videoScale * mul) - videoOffsetY; // y1 (top)

		this.leftVertices[2] = (videoScale * 1.0f * mul) - videoOffsetX - eyeDistance; // x2
		this.leftVertices[3] = (-screenRatio * videoScale * mul) - videoOffsetY; // y2 // bottom

		this.leftVertices[4] = (-videoScale * 1.0f * mul) - videoOffsetX - eyeDistance; // x3
		this.leftVertices[5] = (screenRatio * videoScale * mul) - videoOffsetY; // y3 // top

		this.leftVertices[6] = (videoScale * 1.0f * mul) - videoOffsetX - eyeDistance; // x4
		this.leftVertices[7] = (screenRatio * videoScale * mul) - videoOffsetY; // y4 //
																// bottom

		this.rightVertices[0] = (-videoScale * 1.0f * mul) - videoOffsetX + eyeDistance; // x1
		this.rightVertices[1] = leftVertices[1]; // y1
		this.rightVertices[2] = (videoScale * 1.0f * mul) - videoOffsetX + eyeDistance; // x2
		this.rightVertices[3] = leftVertices[3]; // y2
		this.rightVertices[4] = (-videoScale * 1.0f * mul) - videoOffsetX + eyeDistance; // x3
		this.rightVertices[5] = leftVertices[5]; // y3
		this.rightVertices[6] = (1.0f * videoScale * mul) - videoOffsetX + eyeDistance; // x4
		this.rightVertices[7] = leftVertices[7]; // y4

		// Height of a 16:9 picture of the given width relative to the display height; for the
		// example above, 562.5 / 1000 = 0.5625, so these quads span y -0.5625..0.5625 with the
		// same x ranges.
		final float inputRatio = ((width / 16) * 9) / settings.getDisplaySizeY(); // 16:9
																			// Videos

		this.leftTexCoords[0] = (-videoScale * mul) - videoOffsetX - eyeDistance; // x1
		this.leftTexCoords[1] = (-inputRatio * videoScale * mul) - videoOffsetY; // y1
																					// (top)

		this.leftTexCoords[2] = (videoScale * mul) - videoOffsetX - eyeDistance; // x2
		this.leftTexCoords[3] = (-inputRatio * videoScale * mul) - videoOffsetY; // y2
																					// //
																					// bottom

		this.leftTexCoords[4] = (-videoScale * mul) - videoOffsetX - eyeDistance; // x3
		this.leftTexCoords[5] = (inputRatio * videoScale * mul) - videoOffsetY; // y3
																				// //
																				// top

		this.leftTexCoords[6] = (videoScale * mul) - videoOffsetX - eyeDistance; // x4
		this.leftTexCoords[7] = (inputRatio * videoScale * mul) - videoOffsetY; // y4
																				// //
																				// bottom

		this.rightTexCoords[0] = (-videoScale * mul) - videoOffsetX + eyeDistance; // x1
		this.rightTexCoords[1] = leftTexCoords[1]; // y1
		this.rightTexCoords[2] = (videoScale * mul) - videoOffsetX + eyeDistance; // x2
		this.rightTexCoords[3] = leftTexCoords[3]; // y2
		this.rightTexCoords[4] = (-videoScale * mul) - videoOffsetX + eyeDistance; // x3
		this.rightTexCoords[5] = leftTexCoords[5]; // y3
		this.rightTexCoords[6] = (videoScale * mul) - videoOffsetX + eyeDistance; // x4
		this.rightTexCoords[7] = leftTexCoords[7]; // y4
	}

	/**
	 * Fills only the left arrays and applies no eye distance. screenRatio is the width of a 4:3
	 * picture at full height, relative to the display width. Example: 2000×1000 gives 1333.3 /
	 * 2000 ≈ 0.667, so with scale 1 the quad spans x ±0.667 and y ±1.
	 */
	private void layoutTopBottom(final float height, final float width, final int mul, final float videoScale, final float videoOffsetX, final float videoOffsetY) {

		final float screenRatio = ((4 * height) / 3) / settings.getDisplaySizeX();

		this.leftVertices[0] = (-videoScale * 1.0f * screenRatio * mul) - videoOffsetX; // x1
		this.leftVertices[1] = (-videoScale * mul) - videoOffsetY; // y1 (top)

		this.leftVertices[2] = (videoScale * 1.0f * screenRatio * mul) - videoOffsetX; // x2
		this.leftVertices[3] = (-videoScale * mul) - videoOffsetY; // y2 // bottom

		this.leftVertices[4] = (-videoScale * 1.0f * screenRatio * mul) - videoOffsetX; // x3
		this.leftVertices[5] = (videoScale * mul) - videoOffsetY; // y3 // top

		this.leftVertices[6] = (screenRatio * (1.0f * videoScale) * mul) - videoOffsetX; // x4
		this.leftVertices[7] = (videoScale * mul) - videoOffsetY; // y4 // bottom

		// For a 2000×1000 display, 1125 / 1000 = 1.125, so this 16:9 quad spans y ±1.125 and x ±1
		// at scale 1.
		final float inputRatio = ((width / 16) * 9) / settings.getDisplaySizeY();

		this.leftTexCoords[0] = (-videoScale * mul) - videoOffsetX; // x1
		this.leftTexCoords[1] = (-inputRatio * videoScale * mul) - videoOffsetY; // y1
																					// (top)

		this.leftTexCoords[2] = (videoScale * mul) - videoOffsetX; // x2
		this.leftTexCoords[3] = (-inputRatio * videoScale * mul) - videoOffsetY; // y2
																					// //
																					// bottom

		this.leftTexCoords[4] = (-videoScale * mul) - videoOffsetX; // x3
		this.leftTexCoords[5] = (inputRatio * videoScale * mul) - videoOffsetY; // y3
																				// //
																				// top

		this.leftTexCoords[6] = (videoScale * mul) - videoOffsetX; // x4
		this.leftTexCoords[7] = (inputRatio * videoScale * mul) - videoOffsetY; // y4
																				// //
																				// bottom
	}

	/**
	 * Clears the buffers, then latches the newest frame into the external texture; updateTexImage
	 * must run on the thread whose GL context owns that texture.
	 */
	public void updateFrame(final HeadTransform headTransform) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		surfaceTexture.updateTexImage();
	}

	/**
	 * Eye id 2 selects the right-eye buffers, and any other id selects the left. The 4:3 quad is
	 * used until the provider reports this display ready, and the 16:9 quad after that. The
	 * external texture is bound to unit 0 before drawing.
	 */
	public void drawEye(final EyeTransform eyeTransform) {

		final boolean right = eyeTransform.getParams().getEye() == 2;

		FloatBuffer texBuffer;

		if(surfaceProvider.isReadyFor(videoObject) == false) {
			texBuffer = right ? rightVertexBuffer : leftVertexBuffer;
		}
		else {
			texBuffer = right ? rightTexBuffer : leftTexBuffer;
		}

		GLES20.glUseProgram(program);

		GLES20.glActiveTexture(EyeQuadRenderer.textureUnit);
		GLES20.glBindTexture(EyeQuadRenderer.textureTarget, cameraTexture);

		this.drawQuad(eyeTransform, texBuffer, program, true);

	}

	/**
	 * Looks up both attribute locations on every call, points the position attribute at the chosen
	 * corner buffer and the texture coordinates at the unit square, and draws the six indices as
	 * two triangles.
	 */
	private void drawQuad(
			final EyeTransform eyeTransform,
			final FloatBuffer texBuffer,
			final int program,
			final boolean copyTexture) {

		this.positionAttrib = GLES20.glGetAttribLocation(program, "position");
		GLES20.glEnableVertexAttribArray(positionAttrib);

		// Only sets the colour used by the next glClear, which happens in updateFrame on the
		// following frame; nothing is cleared here.
		if(copyTexture) {
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		else {
			GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
		}

		GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, stride, texBuffer);

		this.texCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
		GLES20.glEnableVertexAttribArray(texCoordAttrib);
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, stride, textureCoords);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		if(copyTexture) {
			// Copies the lower-left 512×512 pixels of the framebuffer into whatever texture is
			// bound to GL_TEXTURE_2D on the active unit.
			GLES20.glCopyTexImage2D(
					GLES20.GL_TEXTURE_2D,
					0,
					GLES20.GL_RGBA,
					0, 0,
					512,
					512, 0);
		}

		// Disabling both arrays keeps later draws, which may use other programs, from reading
		// these client buffers.
		GLES20.glDisableVertexAttribArray(positionAttrib);
		GLES20.glDisableVertexAttribArray(texCoordAttrib);
		
	}

}
