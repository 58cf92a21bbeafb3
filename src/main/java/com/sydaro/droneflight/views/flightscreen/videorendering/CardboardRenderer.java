/*
 * Renders one or more drone or phone video streams in stereo on a CardboardView. onSurfaceCreated
 * compiles the shader programs and builds one EyeQuadRenderer per video display. Each onNewFrame
 * then makes every renderer pick up its latest video frame, and each onDrawEye draws every
 * renderer's quad for that eye. The class also listens to the stage, the configuration and each
 * video display, and rebuilds a renderer's geometry when eye distance, camera rotation, or a
 * display's offset or scale changes. The renderer list stays null until the surface exists, so
 * model events that arrive earlier are only logged; detach removes all listeners the constructor
 * added.
 */
package com.sydaro.droneflight.views.flightscreen.videorendering;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.EyeTransform;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.VideoPreviewDisplay;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardboardRenderer implements
		SurfaceTexture.OnFrameAvailableListener,
		CardboardView.StereoRenderer,
		ModelListener {

	private static final Logger log = LoggerFactory.getLogger(CardboardRenderer.class);

	private final Context context;
	private final DroneFlightModel mainController;
	private final List<VideoPreviewDisplay> videoObjects;
	private final CardboardView cardboardView;
	private final FlightData stateHolder;
	private final SmartphoneData settings;

	/**
	 * Null until onSurfaceCreated runs; switchContexts replaces it with a new list instead of
	 * changing it in place.
	 */
	private List<EyeQuadRenderer> eyeRenderers;
	private final SurfaceProvider surfaceProvider;

	/**
	 * Passes position and texture coordinate through unchanged, so the quad vertices built by
	 * EyeQuadRenderer are already clip-space coordinates in the range -1..1.
	 */
	private final String vertexShaderSource =
		"attribute vec4 position;" + 
		"attribute vec2 inputTextureCoordinate;" + 
		"varying vec2 textureCoordinate;" + 
		"void main()" + 
		"{" +
			"gl_Position = position;" + 
			"textureCoordinate = inputTextureCoordinate;" +
		"}";
	
	/**
	 * Samples the external OES texture that a SurfaceTexture fills; the extension directive ends
	 * in a newline because a preprocessor line must end before the rest of the source, which is
	 * joined without line breaks.
	 */
	private final String fragmentShaderExternal =
		"#extension GL_OES_EGL_image_external : require\n" +		"precision mediump float;" + 
		"varying vec2 textureCoordinate;                            \n" + 
		"uniform samplerExternalOES s_texture;               \n" + 
		"void main(void) {" +
		"  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
		"}";

	/**
	 * Same sampling as the external shader, but from an ordinary 2D texture uniform named
	 * Texture0.
	 */
	private final String fragmentShader2D =
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;" +
			"varying vec2 textureCoordinate;                            \n" +
			"uniform sampler2D Texture0;               \n" +
			"void main(void) {" +
			"  gl_FragColor = texture2D( Texture0, textureCoordinate );\n" +
			"}";
	
	/**
	 * Set by onSurfaceCreated; being static, both handles are shared by every instance and hold
	 * the values from the most recent surface creation.
	 */
	public static int eyeProgram;
	public static int textureProgram;


	public CardboardRenderer(
			Context context,
			DroneFlightModel mainController,
			List<VideoPreviewDisplay> videoObjects,
			FlightData stateHolder,
			SmartphoneData settings,
			final CardboardView cardboardView,
			SurfaceProvider surfaceProvider) {
		
		this.mainController = mainController;
		this.context = context;

		this.videoObjects = videoObjects;
		// Registering on each display delivers its videoOffsetX, videoOffsetY and videoScale
		// changes to handleModelEvent.
		for (final VideoPreviewDisplay videoPreviewDisplay : videoObjects) {
			videoPreviewDisplay.addModelListener(this);
		}
		mainController.getStage().addModelListener(this);

		mainController.getConfiguration().addModelListener(this);

		this.cardboardView = cardboardView;

		this.stateHolder = stateHolder;
		
		this.surfaceProvider = surfaceProvider;

		this.settings = settings;
	}

	/**
	 * Detach from the model.
	 */
	public void detach() {
		this.mainController.getStage().removeModelListener(this);
		this.mainController.getConfiguration().removeModelListener(this);

		for (final VideoPreviewDisplay videoPreviewDisplay : videoObjects) {
			videoPreviewDisplay.removeModelListener(this);
		}
	}

	/**
	 * Swaps the video displays of the first two renderers and puts the former second renderer
	 * first. The renderer that is now first gets mirrored = dronesCameraShown and the other gets
	 * the opposite. setVideoObject and setMirrored each rebuild that renderer's buffers, so the
	 * new layout applies on the next draw. With fewer than two renderers, or before the surface
	 * exists, nothing changes.
	 */
	public void switchContexts(final boolean dronesCameraShown) {

		if (eyeRenderers == null || eyeRenderers.size() < 2) {
			log.debug("cannot switch contexts - not enough found.");
			return;
		}

		final List<EyeQuadRenderer> switched = new ArrayList<>();

		final EyeQuadRenderer ctx1 = eyeRenderers.get(0);
		final EyeQuadRenderer ctx2 = eyeRenderers.get(1);

		final VideoPreviewDisplay co1 = ctx1.getVideoObject();
		ctx1.setVideoObject(ctx2.getVideoObject());
		ctx2.setVideoObject(co1);

		switched.add(ctx2);
		switched.add(ctx1);
		ctx2.setMirrored(dronesCameraShown);
		ctx1.setMirrored(!dronesCameraShown);

		eyeRenderers = switched;
	}

	@Override
	public void onRendererShutdown() {
		// the renderer has been shutdown
		log.debug("onRendererShutdown");
	}

	@Override
	public void onSurfaceChanged(final int width, final int height) {
		log.debug("onSurfaceChanged");
	}

	@Override
	public void onSurfaceCreated(final EGLConfig eglConfig) {
		log.debug("onSurfaceCreated");
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// One vertex shader object is attached to both programs; compileShader throws on a compile
		// error, which aborts surface creation.
		final int vshader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		final int fshader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderExternal);

		eyeProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(eyeProgram, vshader);
		GLES20.glAttachShader(eyeProgram, fshader);
		GLES20.glLinkProgram(eyeProgram);

		final int fshader2d = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader2D);

		textureProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(textureProgram, vshader);
		GLES20.glAttachShader(textureProgram, fshader2d);
		GLES20.glLinkProgram(textureProgram);

		eyeRenderers = new ArrayList<>();

		// The mirror flag starts at the stage's smartphone-camera setting and alternates per
		// display, e.g. with two displays and true, the first renderer is mirrored and the second
		// is not.
		boolean dronesCamera = mainController.getStage().isShowsSmartphoneCamera();
		for (final VideoPreviewDisplay videoPreviewDisplay : videoObjects) {
			final EyeQuadRenderer renderer = new EyeQuadRenderer(
					context,
					mainController.getStage(),
					settings,
					videoPreviewDisplay,
					surfaceProvider,
					eyeProgram,
					dronesCamera);
			// init generates textures and a SurfaceTexture, so it must run here while the GL
			// context is current, not in the constructor.
			renderer.init();
			eyeRenderers.add(renderer);
			dronesCamera = !dronesCamera;
		}

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void onNewFrame(final HeadTransform headTransform) {
		// Each renderer clears the buffers and latches its newest SurfaceTexture frame before any
		// eye is drawn.
		for (int i = 0; i < eyeRenderers.size(); i++) {
			eyeRenderers.get(i).updateFrame(headTransform);
		}
	}

	@Override
	public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
		// A new video frame asks the view to redraw, so drawing follows the arrival of frames.
		cardboardView.requestRender();
	}

	@Override
	public void onDrawEye(final EyeTransform eyeTransform) {
		// Every renderer draws its quad into the same eye, in list order; switchContexts changes
		// that order.
		for (int i = 0; i < eyeRenderers.size(); i++) {
			eyeRenderers.get(i).drawEye(eyeTransform);
		}
	}

	@Override
	public void onFinishFrame(final Viewport viewport) {
	}

	/**
	 * Creates and compiles one shader and returns its nonzero handle; on failure it logs the
	 * driver's info log, deletes the shader and throws a RuntimeException.
	 */
	private int compileShader(final int type, final String shaderCode) {
		int shader = GLES20.glCreateShader(type);

		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);

		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			log.error("Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			shader = 0;
		}

		// Also catches glCreateShader returning 0, not only a failed compile.
		if (shader == 0) {
			throw new RuntimeException("Error creating shader.");
		}

		return shader;
	}

	@Override
	public void onAdd(final ModelEvent modelEvent) {
		this.handleModelEvent(modelEvent);
	}

	/**
	 * Removal events need no geometry change and are ignored.
	 */
	@Override
	public void onRemove(final ModelEvent modelEvent) {
	}

	@Override
	public void onChange(final ModelEvent modelEvent) {
		this.handleModelEvent(modelEvent);
	}

	private void handleModelEvent(final ModelEvent modelEvent) {

		// Events that arrive before onSurfaceCreated are dropped, because there are no renderers
		// to update yet.
		if (eyeRenderers == null || modelEvent == null) {
			log.warn("no contexts or model event found");
			return;
		}
		
		// A change in eye distance moves both eye quads of every renderer; this branch does not
		// return, so the checks below still run.
		if (modelEvent.getName() == "eyeDistance") {
			for (int i = 0; i < eyeRenderers.size(); i++) {
				eyeRenderers.get(i).updateBuffers();
			}
		}

		// Camera rotation changes the sign factor mul in every mirrored renderer, so all of them
		// rebuild their geometry.
		if (modelEvent.getName() == "rotatedSmartphoneCamera") {
			for (final EyeQuadRenderer renderer : eyeRenderers) {
				renderer.updateBuffers();
			}
			return;
		}

		if (modelEvent.getName() == "videoOffsetY"
				|| modelEvent.getName() == "videoOffsetX"
				|| modelEvent.getName() == "videoScale") {

			// The event source must be a VideoPreviewDisplay, or this cast throws; only the
			// renderer that currently shows that display is rebuilt, and the search stops at the
			// first match.
			final VideoPreviewDisplay videoObject = (VideoPreviewDisplay) modelEvent.getSource();
			
			for (final EyeQuadRenderer renderer : eyeRenderers) {

				if(renderer.getVideoObject() == videoObject) {
					renderer.updateBuffers();
					break;
				}
			}
			return;
		}

	}
}
