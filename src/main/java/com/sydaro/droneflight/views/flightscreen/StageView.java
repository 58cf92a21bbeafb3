/*
 * Hosts a head-up display stage: a FrameLayout that inflates one child view per telemetry display
 * listed in the Stage model, places each from 0–100 layout coordinates, and, while HUD editing is
 * enabled, lets the user drag, snap, pinch-scale or drag a widget off the view to delete it. bind
 * stores the models, registers this view as their listener and starts a background loop that
 * checks every 100 ms whether a refresh is due. The first onDraw with a measured height runs
 * recalculateLayout, which fixes the pixel geometry and creates the views. Model events arrive in
 * onAdd, onRemove and onChange, which post view changes to the UI thread or set a dirty flag that
 * the loop turns into refreshViews. viewsByEntity is shared by the UI, touch and background
 * threads and is guarded by synchronizing on the map itself. With goggles, the mirrored and
 * non-mirrored instances are shifted apart by margins and per-view depth offsets.
 */
package com.sydaro.droneflight.views.flightscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.AndroidBatteryDisplay;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.CpuLoadDisplay;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;
import com.sydaro.droneflight.display.DroneDirectionDisplay;
import com.sydaro.droneflight.display.FlightTimeDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.display.NumberOfPhotosDisplay;
import com.sydaro.droneflight.display.PhoneDirectionDisplay;
import com.sydaro.droneflight.display.RecordingStateDisplay;
import com.sydaro.droneflight.display.RemainingFlightTimeDisplay;
import com.sydaro.droneflight.display.RemoteControllerBatteryDisplay;
import com.sydaro.droneflight.display.SignalStrengthDisplay;
import com.sydaro.droneflight.display.SimpleTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.ToastDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.display.VerticalSpeedDisplay;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;
import com.sydaro.droneflight.geometry.XyzCoordinate;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.layout.WidgetLayout;
import com.sydaro.droneflight.views.feedback.FeedbackActivity;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AbstractTelemetryView;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own touch listener, which enableTouch installs, and as the model listener that bind
 * registers on four models.
 */
public class StageView extends FrameLayout implements View.OnTouchListener, ModelListener {

  private static final Logger logger = LoggerFactory.getLogger(StageView.class);

  // Touch detection
  private boolean touchActive;
  /**
   * Incremented on each ACTION_DOWN; scheduleLongPress captures it, so a delayed long-press check
   * acts only if no newer touch has started in the meantime.
   */
  private long touchCounter;
  /**
   * Set once a drag has moved the tapped display; it cancels the pending long press and lets
   * commitTapped delete a widget dropped outside the view.
   */
  private boolean tapHandled;
  /**
   * Difference in layout units between the tapped display's position and the finger at
   * ACTION_DOWN, added back during moves so the widget keeps its grip point; a display at (40, 60)
   * touched at (45, 58) gives an offset of (-5, 2).
   */
  private XyzCoordinate dragOffset = ReferenceBinder.newInstance((GenericModel) null);
  /**
   * Set by the pinch listener and reset on down and up; a pending long press is dropped while it
   * is true.
   */
  private boolean scaled;
  /**
   * Stage pixel point of the last ACTION_DOWN, used by isMoved for the drag threshold and by the
   * long-press check.
   */
  private Point touchDownPoint;
  /**
   * While true, touch events are not forwarded to the pinch detector; it is cleared on finger up
   * when a display was tapped.
   */
  private boolean dragLocked;
  /**
   * Blocks dragging while true; it is reset on finger up, and its value from before the reset is
   * handed to scheduleTapCheck.
   */
  private boolean panDisabled;
  /**
   * Set from outside through its setter; while true, taps and drags are ignored, and it is cleared
   * again on finger up.
   */
  private boolean moreThanOneFingerDown;

  // Models
  private StereoViewActivity activity;
  private DroneFlightModel model;
  private Stage config;
  private SmartphoneData smartphoneData;
  private FlightData flightData;
  private Configuration2 flightState;
  /**
   * Half the parent width, set only on the mirrored instance and subtracted from the raw touch X
   * in onTouch; it stays 0 on the other instance.
   */
  private int parentCenterX;

  /** Views of all displayed telemetry items */
  private Map<AbstractTelemetryDisplay, View> viewsByEntity = new HashMap<AbstractTelemetryDisplay, View>();

  /** Mapping between model elements and layout resource ids */
  private static Map<Class, Integer> layoutIdByClass = new HashMap<Class, Integer>();

  /**
   * Display under the finger as found by findViewAt, or null when the touch hit no widget.
   */
  private ModelElement tappedObject; // Items being touched

  /**
   * Pixel size of the coordinate area after recalculateLayout removes the centering offsets; 100
   * layout units span each of these sizes.
   */
  private int stageHeight;
  private int stageWidth;

  /**
   * Scratch coordinate reused for pixel-to-layout conversions, so it holds only the most recent
   * conversion.
   */
  private XyzCoordinate scaledPosition = ReferenceBinder.newInstance((GenericModel) null);

  /**
   * One fifth of the smaller measured side, set in recalculateLayout; currentSize starts equal to
   * it.
   */
  private int baseSize;
  private int currentSize;
  /**
   * Layout is deferred to the first onDraw that sees a measured height, because the view has no
   * size before it is measured.
   */
  private boolean initialized = false;
  /**
   * Pixel padding that centers the square coordinate area inside the view; both are 0 when
   * coordinates are stretched.
   */
  private int offsetX;
  private int offsetY;

  /**
   * The centering offsets expressed in layout units, so snapPosition lets positions range from
   * -bounds to 100 + bounds and widgets may sit in the padding; a 1000x600 view gives offsetX 200,
   * stageWidth 600 and boundsX = 200 * 100 / 600 ≈ 33.3.
   */
  private double boundsX;
  private double boundsY;

  /**
   * Result of the delayed long-press check; while true, a move does not drag the tapped widget.
   */
  private boolean longPressHit;

  // Painting
  private Paint linePaint = new Paint();
  /**
   * Pixel positions of the snap guide lines; any value of 0 or less means that line is not drawn.
   */
  private int guideX = -1;
  private int guideY = -1;

  static {
    // Maps a display's element class to its layout resource; createView returns null for classes
    // that are not listed, so such displays get no view.
    layoutIdByClass.put(SimpleTelemetryDisplay.class, R.layout.telemetry_battery_percent);
    layoutIdByClass.put(AltitudeTelemetryDisplay.class, R.layout.telemetry_altitude);
    layoutIdByClass.put(DistanceTelemetryDisplay.class, R.layout.telemetry_distance);
    layoutIdByClass.put(ToastDisplay.class, R.layout.telemetry_toast);
    layoutIdByClass.put(RecordingStateDisplay.class, R.layout.telemetry_rec_state);
    layoutIdByClass.put(MenuDisplay.class, R.layout.telemetry_menu);
    layoutIdByClass.put(CloseDisplay.class, R.layout.telemetry_close);
    layoutIdByClass.put(DroneDirectionDisplay.class, R.layout.telemetry_dronedirection);
    layoutIdByClass.put(PhoneDirectionDisplay.class, R.layout.telemetry_phonedirection);
    layoutIdByClass.put(FlightTimeDisplay.class, R.layout.telemetry_flight_time);
    layoutIdByClass.put(RemainingFlightTimeDisplay.class, R.layout.telemetry_remaining_flight_time);
    layoutIdByClass.put(VerticalSpeedDisplay.class, R.layout.telemetry_vertical_speed);
    layoutIdByClass.put(HorizontalSpeedDisplay.class, R.layout.telemetry_horizontal_speed);
    layoutIdByClass.put(TutorialDisplay.class, R.layout.telemetry_tutorial);
    layoutIdByClass.put(NumberOfPhotosDisplay.class, R.layout.telemetry_number_of_photos);
    layoutIdByClass.put(SignalStrengthDisplay.class, R.layout.telemetry_signal_strength);
    layoutIdByClass.put(SoftStickControl.class, R.layout.control_sticks);
    layoutIdByClass.put(GimbalControl2.class, R.layout.control_gimbal);
    layoutIdByClass.put(CpuLoadDisplay.class, R.layout.telemetry_cpu);
    layoutIdByClass.put(RemoteControllerBatteryDisplay.class, R.layout.telemetry_controller_battery_percent);
    layoutIdByClass.put(AndroidBatteryDisplay.class, R.layout.telemetry_android_battery_percent);
  }

  /**
   * Makes the layout-load error dialog appear at most once per instance, even when several
   * displays fail.
   */
  private boolean errorShown = false;

  /** Background refresh thread */
  private boolean running = true;
  /**
   * Set by markDirty from any thread and cleared on the UI thread just before refreshViews, so
   * several events within one 100 ms tick produce a single refresh.
   */
  private boolean needsRefresh;
  private Thread refreshThread;

  /**
   * Only when true does snapPosition limit how far a widget may be dragged below the bottom.
   */
  private boolean clampBottom;
  /**
   * Views are created only on the first recalculateLayout; later calls recompute geometry only.
   */
  private boolean objectsAdded;

  /**
   * Selects the instance's side: it decides which views are kept (showsMetric or
   * showsAbbreviation), the sign of the eye and depth shifts, and whether parentCenterX is set.
   */
  private boolean mirrored;

  private ScaleGestureDetector scaleDetector;

  /** Background refresh thread to update views periodically */
  private void startRefreshLoop() {
    // Polls every 100 ms until running turns false and posts refreshViews to the UI thread only
    // when a refresh was requested; the context must be an Activity for the cast to succeed.
    refreshThread = new Thread() {

      @Override
      public void run() {
        while (running) {

          // Wait 100ms
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          // Execute if we should still be active
          if (running) {
            // running is checked again after the sleep because dispose may clear it while the
            // thread sleeps, and no refresh should then be posted.
            if (needsRefresh) {
              ((Activity) getContext()).runOnUiThread(new Runnable() {

                public void run() {
                  // The flag is cleared before refreshing, so a change that arrives during
                  // refreshViews schedules another pass instead of being lost.
                  needsRefresh = false;
                  refreshViews();
                }
              });
            }
          }
        }
      }
    };
    refreshThread.start();
  }

  /**
   * Installs this view as its own touch listener and creates the pinch detector; bind must run
   * before the first touch, because the handlers read config, flightData and activity.
   */
  public StageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    enableTouch();

    // Add pinch gesture detector
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // Multiplies the stage scale by the per-event factor, so pinches accumulate: scale 1.0 and
        // factor 1.1 give 1.1, and a following 0.9 gives 0.99.
        config.setScaleValue(config.getScaleValue() * detector.getScaleFactor());
        scaled = true;
        invalidate();
        return true;
      }
    });
  }

  /**
   * Stores the models, registers this view as listener on each of them, sets the goggles margin
   * and starts the refresh loop; each further call registers again and starts another loop thread.
   */
  public void bind(DroneFlightModel model2, boolean clampBottom, FlightData flightData, SmartphoneData smart,
      StereoViewActivity activity, boolean mirrored) {
    this.config = model2.getStage();
    this.mirrored = mirrored;

    this.model = model2;
    this.smartphoneData = smart;
    this.flightData = flightData;
    this.flightState = model2.getConfiguration();
    this.clampBottom = clampBottom;
    this.activity = activity;
    registerListeners(flightData, smart);

    if (model2.getStage().isUseGoggles()) {
      // The margin scales with screen width at 50 px per 2560 px; a 1080-px-wide screen gives 1080
      // * 50 / 2560 = 21 after integer division.
      marginPx = getResources().getDisplayMetrics().widthPixels * 50 / 2560;
    }
    // Without the 3D HUD the margin is 0, overriding both the goggles value and the default of 30.
    if (!model2.getConfiguration().isShow3dHud()) {
      marginPx = 0;
    }

    // Before the first layout stageWidth is still 0, so the eye shift is 0 here; recalculateLayout
    // calls this again once the size is measured.
    updateLayoutMargins();

    this.linePaint.setColor(Color.DKGRAY);

    startRefreshLoop();
  }

  /**
   * Reads the model fields that bind has just set, so it must run after those assignments;
   * unregisterListeners undoes it.
   */
  private void registerListeners(FlightData flightData2, SmartphoneData smart) {
    this.config.addModelListener(this);
    this.flightState.addModelListener(this);
    this.flightData.addModelListener(this);
    this.smartphoneData.addModelListener(this);
  }

  /**
   * With the listener removed, dragging, snapping, pinching and the trigger call on finger up all
   * stop until enableTouch runs.
   */
  public void disableTouch() {
    setOnTouchListener(null);
  }

  public void enableTouch() {
    setOnTouchListener(this);
  }

  /**
   * Multiplies the view's natural size by its fixed scale, or by the stage scale when the fixed
   * scale is negative; a 200x80 view with fixed scale -1 and stage scale 1.5 gives 300x120.
   * Without a telemetry view for the display, the result is 100x100 times the stage scale.
   */
  public Point getScaledViewSize(AbstractTelemetryDisplay display) {

    // Get view
    View child;
    synchronized (viewsByEntity) {
      child = viewsByEntity.get(display);
    }
    Point totalViewSize;

    // Scale and position
    if (child instanceof AbstractTelemetryView) {
      AbstractTelemetryView view = (AbstractTelemetryView) child;

      // Recalc
      Point ps = view.getViewSize();
      double scale = view.getFixedScale();
      if (scale < 0) {
        scale = this.config.getScaleValue();
      }
      totalViewSize = new Point((int) (ps.x * scale), (int) (ps.y * scale));
    } else {
      totalViewSize = new Point((int) (100 * this.config.getScaleValue()), (int) (100 * this.config.getScaleValue()));
    }

    return totalViewSize;
  }

  /** Converts a pixel screen position to a layout position (0 -100) */
  private void setPositionFromPixels(int x, int y, XyzCoordinate positionStore) {
    // Maps pixels to 0–100 units of the coordinate area: x 300 with stageWidth 600 gives 50.
    // Callers pass points that still include the centering offsets, which is why boundsX and
    // boundsY equal the offsets in these units.
    positionStore.setXValue(x * 100d / stageWidth);
    positionStore.setYValue(y * 100d / stageHeight);
  }

  private Point toPixelPoint(XyzCoordinate userPosition, ModelElement element) {
    // Inverse of setPositionFromPixels, with the centering offset added back: x 50 with stageWidth
    // 600 and offsetX 200 gives pixel 500.
    Point userPoint = new Point(offsetX + (int) (this.stageWidth * userPosition.getXValue() / 100D), offsetY
        + (int) (this.stageHeight * userPosition.getYValue() / 100D));
    return userPoint;
  }

  public Point toStagePoint(float posX, float posY) {
    // Subtracts the centering offsets; onTouch adds them back right away, so the point it uses
    // stays in view pixels.
    Point newPosition = new Point((int) posX - offsetX, (int) posY - offsetY);
    return newPosition;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Update guides
    if (!initialized) {
      // A height of 0 means the view is not measured yet, so layout waits for a later draw.
      if (getMeasuredHeight() > 0) {
        recalculateLayout();
        initialized = true;
      }
    }

    // Draw guides if position has changed
    drawGuides(canvas);

    super.onDraw(canvas);
  }

  /** Paints the snap guides while the user drags a widget. */
  private void drawGuides(Canvas canvas) {
    // Each guide is drawn as three adjacent one-pixel lines, making it 3 px thick; guides at 0 or
    // less are skipped.
    if (guideY > 0) {
      canvas.drawLine(0, guideY, getMeasuredWidth(), guideY, linePaint);
      canvas.drawLine(0, guideY - 1, getMeasuredWidth(), guideY - 1, linePaint);
      canvas.drawLine(0, guideY + 1, getMeasuredWidth(), guideY + 1, linePaint);
    }
    if (guideX > 0) {
      canvas.drawLine(guideX, 0, guideX, getMeasuredHeight(), linePaint);
      canvas.drawLine(guideX - 1, 0, guideX - 1, getMeasuredHeight(), linePaint);
      canvas.drawLine(guideX + 1, 0, guideX + 1, getMeasuredHeight(), linePaint);
    }
  }

  /**
   * True while a fade animation runs, so setViewVisibilityOfTappedObject ignores calls until the
   * animation ends.
   */
  private boolean animating = false;

  /**
   * Pixel margin on the outer side of the stage; bind recomputes it for goggles and sets it to 0
   * without the 3D HUD.
   */
  private int marginPx = 30; // Margin around the stage in pixels

  /**
   * Shifts the whole stage by half the eye distance as a fraction of stage width: stageWidth 600
   * and eye distance 0.1 give 30, so the non-mirrored stage gets margins (marginPx - 30, 0, 30, 0)
   * and the mirrored one (30, 0, marginPx - 30, 0). The layout params must be LinearLayout params
   * or the cast fails.
   */
  private void updateLayoutMargins() {

    if (this.model.getStage().isUseGoggles()) {
      // Calculate eye distance
      int eyeDistance = (int) (this.stageWidth * this.config.getEyeDistanceValue() / 2f);

      // Invert for left stage
      if (!mirrored) {
        eyeDistance *= -1;
      }

      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();

      if (!mirrored) {
        lp.setMargins(marginPx + eyeDistance, 0, -eyeDistance, 0);
      } else {
        lp.setMargins(eyeDistance, 0, -eyeDistance + marginPx, 0);
      }
      this.setLayoutParams(lp);
    }
  }

  /**
   * If the size of the view changes, we have to recalculate the layout
   */
  private void recalculateLayout() {
    // Init fields and items
    stageHeight = this.getMeasuredHeight();
    // Measured size is read again on every call, so onChange can rerun this after the stretch
    // setting changes.
    stageWidth = this.getMeasuredWidth();

    updateLayoutMargins();

    // Set default scaling
    if (this.model.getStage().getScale() == null) {
      // A default scale is applied only when the Stage has none, based on the parent's measured
      // width.
      WidgetLayout wl = new WidgetLayout();
      int parentWidth = ((View) getParent()).getMeasuredWidth();
      wl.applyScale(this.model.getStage(), parentWidth);
    }

    // Use the same coordinate system (100) for height and width
    if (!this.config.isStretchCoordinates()) {
      // Adapt positions and size to keep widget square
      int diff = stageHeight - stageWidth;
      // A 1000x600 view gives diff -400, so offsetX = 200, offsetY = 0 and a 600x600 coordinate
      // area; a 600x1000 view gives offsetY = 200 instead.
      if (diff > 0) {
        offsetX = 0;
        offsetY = diff / 2;
      } else {
        offsetX = -diff / 2;
        offsetY = 0;
      }
      this.stageHeight = stageHeight - (offsetY * 2);
      this.stageWidth = stageWidth - (offsetX * 2);
    } else {
      // In stretched mode 100 units span the full width and the full height on their own, so
      // widgets are not kept square.
      offsetX = 0;
      offsetY = 0;
    }

    if (mirrored) {
      // Uses the parent's laid-out width; onTouch subtracts this value from raw X on the mirrored
      // instance.
      parentCenterX = ((ViewGroup) getParent()).getWidth() / 2;
    }
    // Converting the offsets with the reduced stage size yields the allowed overhang in layout
    // units, read by snapPosition.
    setPositionFromPixels(offsetX, offsetY, this.scaledPosition);
    this.boundsX = this.scaledPosition.getXValue();
    this.boundsY = this.scaledPosition.getYValue();
    this.baseSize = Math.min(this.getMeasuredHeight(), this.getMeasuredWidth()) / 5;
    this.currentSize = this.baseSize;

    // Create objects
    if (!objectsAdded) {
      // Set before the loop so a later call, such as one from onChange, never adds the views
      // again.
      objectsAdded = true;

      // Add telemetry views sections
      for (AbstractTelemetryDisplay display : this.config.getTelemetryDisplays()) {
        // Each add is posted to the UI thread, so the views appear only after this method has
        // returned.
        addTelemetryView(display);
      }
    }
  }

  /**
   * Clearing running lets the loop thread exit after its current sleep; then every view's listener
   * is detached, the map is emptied and this view leaves the four models.
   */
  public void dispose() {
    running = false;
    refreshThread = null;

    synchronized (viewsByEntity) {
      for (View view : viewsByEntity.values()) {

        if (view instanceof AbstractTelemetryView) {
          // Unregister listener
          AbstractTelemetryView telemetryView = (AbstractTelemetryView) view;
          telemetryView.detachListener();
        }
      }
      this.viewsByEntity.clear();
    }
    unregisterListeners();
  }

  /**
   * dispose calls this after clearing the views; it needs the fields from bind.
   */
  public void unregisterListeners() {
    this.config.removeModelListener(this);
    this.flightState.removeModelListener(this);
    this.flightData.removeModelListener(this);
    this.smartphoneData.removeModelListener(this);
  }

  /**
   * Skips displays that already have a view, then inflates, filters, places and attaches the new
   * view on the UI thread; a display whose class has no mapped layout is only logged.
   */
  private void addTelemetryView(final AbstractTelemetryDisplay display) {
    synchronized (viewsByEntity) {
      // We already added that one
      if (viewsByEntity.containsKey(display)) {
        return;
      }
    }

    ((Activity) getContext()).runOnUiThread(new Runnable() {

      public void run() {

        AbstractTelemetryView view = createView(display);
        if (view != null) {

          // The mirrored instance keeps views that show the metric and the other keeps views that
          // show the abbreviation; a rejected view is released and never stored, so the display
          // stays absent on this side.
          if ((mirrored && !view.showsMetric()) || (!mirrored && !view.showsAbbreviation())) {
            // Not shown on this side -> Release view
            view.detachListener();
            return;
          }

          // Set layout params and positions
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);

          // Add to display
          synchronized (viewsByEntity) {
            // The view is stored before layoutView because getScaledViewSize looks it up in the
            // map; without it, the size would fall back to 100x100 times the scale.
            viewsByEntity.put(display, view);
          }
          layoutView(lp, display, view);

          // Add view to display
          addView(view, lp);
        } else {
          logger.debug("Cannot add view for: " + display.getElementClass());
        }
      }
    });
  }

  /**
   * Centers the view on its position: width and height come from getScaledViewSize, and the left
   * margin is the position pixel minus half the width, plus the depth offset, minus the eye shift;
   * a pixel x of 500 and a width of 300 give a left margin of 350.
   */
  private void layoutView(FrameLayout.LayoutParams lp, AbstractTelemetryDisplay display, View view) {
    Point userPoint = toPixelPoint(display.getPosition(), display);
    Point totalViewSize = getScaledViewSize(display);

    lp.width = totalViewSize.x;
    lp.height = totalViewSize.y;

    // Adjust depth position
    int depthOffset = 0;
    // A depth offset applies only with goggles, a telemetry view and the 3D HUD; it moves the two
    // instances in opposite directions.
    if (this.config.isUseGoggles() && (view instanceof AbstractTelemetryView) && model.getConfiguration().isShow3dHud()) {

      // Depth
      depthOffset = display.getDepthValue();

      // Invert for left stage
      if (mirrored) {
        depthOffset *= -1;
      }
    }

    // Calculate eye distance
    int eyeDistance = (int) (this.stageWidth * this.config.getEyeDistanceValue() / 2f);

    // Invert for left stage
    if (!mirrored) {
      eyeDistance *= -1;
    }

    // Only the menu is shifted back by the eye distance so it does not move
    if (!(display instanceof MenuDisplay)) {
      eyeDistance -= eyeDistance;
    }

    // For the menu on the non-mirrored stage with stageWidth 600 and eye distance 0.1, eyeDistance
    // is -30, so 30 is added here, which cancels the -30 left margin from updateLayoutMargins and
    // keeps the menu where it would be without goggles.
    lp.leftMargin = depthOffset + userPoint.x - (totalViewSize.x) / 2 - eyeDistance;
    lp.topMargin = userPoint.y - (totalViewSize.y) / 2;
  }

  /**
   * Recomputes the layout params of every stored view and updates its data; it must run on the UI
   * thread and expects every stored view to be a telemetry view.
   */
  private void relayoutViews() {
    synchronized (viewsByEntity) {
      for (Map.Entry<AbstractTelemetryDisplay, View> entry : viewsByEntity.entrySet()) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) entry.getValue().getLayoutParams();

        layoutView(lp, entry.getKey(), entry.getValue());
        entry.getValue().setLayoutParams(lp);

        // Also update data
        AbstractTelemetryView atv = (AbstractTelemetryView) entry.getValue();
        atv.updateDisplay();
      }
    }
  }

  private AbstractTelemetryView createView(AbstractTelemetryDisplay display) {
    // The lookup uses the display's element class, so only classes listed in layoutIdByClass get a
    // view.
    Integer layoutId = layoutIdByClass.get(display.getElementClass());
    if (layoutId != null) {

      try {
        // Inflate and set data
        AbstractTelemetryView view = (AbstractTelemetryView) ((LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this, false);
        view.setFlightData(flightData);
        view.setSmartphoneData(smartphoneData);
        view.setModel(model);
        view.setDisplayConfig(display);
        view.updateDisplay();
        return view;
      } catch (Resources.NotFoundException e) {
        // Only the first missing layout shows the dialog; later failures return null without
        // notice.
        if (!errorShown) {
          errorShown = true;
          new AlertDialog.Builder(getContext()).setMessage(
              "Error: Unable to load layout for " + display.getElementClass().getSimpleName() + " -> " + e.getMessage()
                  + "\n\nPlease contact us so that we can solve that problem.").setPositiveButton(R.string.ok,
              new DialogInterface.OnClickListener() {

                // The positive button opens FeedbackActivity; the negative button just closes the
                // dialog.
                public void onClick(DialogInterface dialog, int which) {
                  // Open feedback activity
                  Intent intent = new Intent(getContext(), FeedbackActivity.class);
                  ((Activity) getContext()).startActivity(intent);
                }
              }).setNegativeButton(R.string.cancel, null).show();
        }
      }
    }
    return null;
  }

  /**
   * Meant for the UI thread, where onRemove posts it; a display without a stored view is ignored.
   */
  private void removeTelemetryView(AbstractTelemetryDisplay display) {
    View view = null;
    synchronized (viewsByEntity) {
      view = viewsByEntity.remove(display);
    }
    if (view != null) {
      if (view instanceof AbstractTelemetryView) {
        // Unregister listener
        AbstractTelemetryView telemetryView = (AbstractTelemetryView) view;
        telemetryView.detachListener();
      }
      this.removeView(view);
    }
  }

  @Override
  public void onAdd(final ModelEvent event) {
    handleEyeDistanceChange(event);

    if (event.getTarget() instanceof AbstractTelemetryDisplay) {
      addTelemetryView((AbstractTelemetryDisplay) event.getTarget());
    }
    markDirty();
  }

  @Override
  public void onRemove(final ModelEvent event) {
    if (event.getTarget() instanceof AbstractTelemetryDisplay) {
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        public void run() {
          removeTelemetryView((AbstractTelemetryDisplay) event.getTarget());
        }
      });
    }
    markDirty();
  }

  @Override
  public void onChange(final ModelEvent event) {
    handleEyeDistanceChange(event);

    if ((event.getSource() instanceof Stage) && (event.getName() == "scale")) {
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        public void run() {
          relayoutViews();
        }
      });
    } else if ((event.getSource() instanceof Stage) && (event.getName() == "stretchCoordinates")) {
      // Layout view again
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        public void run() {
          recalculateLayout();
          relayoutViews();
        }
      });

    } else {
      if (event.getSource() instanceof XyzCoordinate) {
        // Quick update of single position
        synchronized (viewsByEntity) {
          // A coordinate's parent is the display that owns it, so the lookup finds the view whose
          // position changed.
          final View view = viewsByEntity.get(event.getSource().getParent());
          if (view instanceof AbstractTelemetryView) {
            final AbstractTelemetryDisplay display = (AbstractTelemetryDisplay) event.getSource().getParent();

            ((Activity) getContext()).runOnUiThread(new Runnable() {

              public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

                layoutView(lp, display, view);
                view.setLayoutParams(lp);
              }
            });
            // Returning here skips markDirty, so a drag moves a single view without refreshing the
            // data of every widget.
            return;
          }
        }
      }
      markDirty();
    }
  }

  /**
   * Runs on the thread that delivered the event, not posted to the UI thread.
   */
  private void handleEyeDistanceChange(ModelEvent event) {
    // Update margins
    if (event.getName() == "eyeDistance") {
      updateLayoutMargins();
      relayoutViews();
    }
  }

  public void setMoreThanOneFingerDown(boolean moreThanOneFingerDown) {
    this.moreThanOneFingerDown = moreThanOneFingerDown;
  }

  /**
   * A touch runs in stages: on a single-finger down it records the tap and finds the widget; moves
   * drag that widget; a multi-finger touch ends the drag; on up or cancel it commits or deletes
   * the widget and may fire the trigger; every other event may go to the pinch detector.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    boolean result = false;

    if (event != null) {

      // Put mouse position and point in object
      Point point = toStagePoint(event.getRawX() - parentCenterX, event.getRawY());

      // Add the offsets to get pixel coordinates that match the stage
      // coordinates
      point.x += offsetX;
      // After adding the offsets back, point.x is raw X minus parentCenterX and point.y is raw Y.
      point.y += offsetY;

      // Check if more than one finger is on the screen -> Ignore taps
      if (!moreThanOneFingerDown && (event.getPointerCount() <= 1)) {
        // Start tap detection if one touch
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          touchDownPoint = point;
          touchActive = true;
          scaled = false;
          tapHandled = false;
          longPressHit = false;
          // A new count invalidates long-press checks scheduled by earlier touches.
          touchCounter++;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // The long press is scheduled before the hit test, so the delayed check reads the
          // tappedObject this touch set.
          scheduleLongPress();

          // Find view at point
          findViewAt(point, false);

          // Remember the offset between touch point and element position
          XyzCoordinate tappedPosition = getPositionOfTappedObject();
          // The offset is kept only when a telemetry display was hit; other touches leave the old
          // offset in place.
          if (tappedPosition != null) {
            setPositionFromPixels(point.x, point.y, this.scaledPosition);
            this.dragOffset.setXValue(tappedPosition.getXValue() - this.scaledPosition.getXValue());
            this.dragOffset.setYValue(tappedPosition.getYValue() - this.scaledPosition.getYValue());
          }

          if (((tappedObject != null) && !(tappedObject instanceof AbstractTelemetryDisplay)) || isInteractive()) {
            checkTappedView();
          }
          // Puts the tapped view's short description into the stage's toast message, if it has
          // one.
          showShortDescription();
        }

        // Check if we should move a drawn object: Only if an active touch is
        // there, no overlays, an object is tapped, it moved more than 10px
        // and no long press was detected
        if ((event.getAction() == MotionEvent.ACTION_MOVE) && touchActive && !panDisabled && (tappedObject != null)
            && isMoved(point) && !longPressHit) {
          // Move drawn element
          tapHandled = true;

          if (tappedObject != null) {
            // Calculate new position (tap position and
            // initial offsets are used)
            setPositionFromPixels(point.x, point.y, this.scaledPosition);

            // Move actual element
            if ((tappedObject instanceof AbstractTelemetryDisplay) && isInteractive()) {
              // The position changes only while HUD editing is on; outside editing a move still
              // sets tapHandled and consumes the event.
              AbstractTelemetryDisplay display = (AbstractTelemetryDisplay) tappedObject;
              XyzCoordinate elementPosition = display.getPosition();
              // Add initial difference offset
              double x = this.scaledPosition.getXValue() + this.dragOffset.getXValue();
              double y = this.scaledPosition.getYValue() + this.dragOffset.getYValue();
              // Writes the snapped or free position into the display's own coordinate model.
              snapPosition(x, y, elementPosition, display, false);
            }
          }
          // Consuming the move keeps it from reaching the pinch detector below.
          return true;
        }
      } else {
        // A second finger fades the tapped view back in and ends the drag, first letting
        // commitTapped delete the widget if it was dragged outside the view.
        setViewVisibilityOfTappedObject(false);

        // Stop move of active element
        if (tappedObject != null) {
          commitTapped(point);
          clearTapped();
          tappedObject = null;
        }
      }

      // Avoid lock position if no touch is active anymore
      if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {

        // Wait for scale to stop
        if (touchActive) {
          // Do not do a scale
          scaled = false;

          // The old value is saved because panDisabled is reset right below but scheduleTapCheck
          // receives the state from during the touch.
          boolean past = panDisabled;

          // Pan is again allowed
          panDisabled = false;
          touchActive = false;
          moreThanOneFingerDown = false;

          // When a widget was held, its drag ends and the guides are cleared; otherwise the touch
          // counts as a plain tap.
          if (tappedObject != null) {
            // Unlock drag
            dragLocked = false;

            // Apply drag if we still have one tapped
            commitTapped(point);
            clearTapped();

            // Remove guides if they are painted
            guideX = -1;
            guideY = -1;

            // Redraw without guides
            this.invalidate();
          } else {
            scheduleTapCheck(past);
          }

          // Only send trigger event if HUD editing is disabled
          if (!config.isHudEditingEnabled()) {
            if (!flightData.isAdvancedController()) {
              activity.onCardboardTrigger();
            }
          }
          result = true;
        }
      } else {
        // Forward to pinch detection while editing
        if (!dragLocked && isInteractive()) {
          synchronized (viewsByEntity) {
            if ((viewsByEntity.size() > 0) && scaleDetector.onTouchEvent(event)) {
              return true;
            }
          }
        }
        result = true;
      }
    }
    return result;
  }

  /** Shows the short description of the tapped view on the stage */
  private void showShortDescription() {
    if (tappedObject != null) {
      synchronized (viewsByEntity) {
        View view = viewsByEntity.get(tappedObject);
        if (view instanceof AbstractTelemetryView) {
          String shortDescription = ((AbstractTelemetryView) view).getShortDescription();
          if (shortDescription != null) {
            this.config.setToastMessageValue(shortDescription);
          }
        }
      }
    }
  }

  /**
   * Activates the tap listener after a timeout
   */
  private void scheduleLongPress() {
    // The delayed check acts only if no drag, pinch or new touch happened within 500 ms after this
    // down.
    final long startCount = touchCounter;
    new Thread() {
      public void run() {
        // No move after a certain timeout?
        try {
          Thread.sleep(500);
        } catch (InterruptedException ex) {
        }

        // No drag?
        if (!tapHandled && !scaled && (touchCounter == startCount)) {
          // Run on UI thread
          ((StereoViewActivity) getContext()).runOnUiThread(new Runnable() {

            public void run() {
              // The long press is recorded only if the finger is still down and alone; the tapped
              // view is restored either way.
              if (touchActive && !moreThanOneFingerDown) {
                // Detect long press
                longPressHit = isPointOverView(touchDownPoint, true);
              }
              // Restore tapped view
              clearTapped();
            }
          });
        }
      }
    }.start();
  }

  /**
   * Tests the point against each view's laid-out rectangle and skips views that hide while
   * editing. With showDescriptionOnly false it sets tappedObject to the last hit in the map's
   * iteration order and returns null; with true it returns the first telemetry view hit, or null.
   */
  public AbstractTelemetryView findViewAt(Point point, boolean showDescriptionOnly) {
    synchronized (viewsByEntity) {

      // Check every single entity if a tap was done
      for (Map.Entry<AbstractTelemetryDisplay, View> entry : viewsByEntity.entrySet()) {
        if (((entry.getValue() instanceof AbstractTelemetryView)
            && ((AbstractTelemetryView) entry.getValue()).shouldHideWhileEditing())
            || (point.x < entry.getValue().getLeft())
            || ((point.x > entry.getValue().getLeft() + entry.getValue().getWidth())
                || (point.y < entry.getValue().getTop()) || (point.y > entry.getValue().getTop()
                + entry.getValue().getHeight()))) {
          // Not in area
        } else {
          if (!showDescriptionOnly) {
            this.tappedObject = entry.getKey();
          } else {
            if (entry.getValue() instanceof AbstractTelemetryView) {
              AbstractTelemetryView telemetryView = (AbstractTelemetryView) entry.getValue();
              return telemetryView;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns null when nothing or something other than a telemetry display is tapped.
   */
  private XyzCoordinate getPositionOfTappedObject() {
    XyzCoordinate elementPosition = null;
    if (tappedObject instanceof AbstractTelemetryDisplay) {
      AbstractTelemetryDisplay display = (AbstractTelemetryDisplay) tappedObject;
      elementPosition = display.getPosition();
    }
    return elementPosition;
  }

  private void checkTappedView() {
    if (tappedObject != null) {
      synchronized (viewsByEntity) {
        View view = viewsByEntity.get(tappedObject);
        if (view != null) {
        }
      }
    }
  }

  /**
   * A widget is deleted only if it was dragged in editing mode and the finger ended outside the
   * view's measured size; removing it from the stage config is what the onRemove handler reacts
   * to.
   */
  private void commitTapped(Point point) {
    if (tappedObject instanceof AbstractTelemetryDisplay) {
      AbstractTelemetryDisplay display = (AbstractTelemetryDisplay) tappedObject;

      // Remove element if it was dragged outside the stage
      if (tapHandled && isInteractive() && isOutsideBounds(point)) {
        // Delete element
        this.config.removeTelemetryDisplay(display);
      }
    }
  }

  /**
   * Re-attaches the tapped view if it was detached and resets the tapped object.
   */
  private void clearTapped() {
    // If the tapped view is no longer a child of this stage, it is attached again with its
    // previous params, updated and told to stop; tappedObject is cleared in every case.
    if ((tappedObject != null) && (viewsByEntity != null)) {
      synchronized (viewsByEntity) {
        final View view = viewsByEntity.get(tappedObject);
        if (view != null) {
          // Show view again
          if (view.getParent() != this) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            this.addView(view, lp);
            ((AbstractTelemetryView) view).updateDisplay();
            AbstractTelemetryView telemetryView = ((AbstractTelemetryView) view);
            telemetryView.onStop();
          }
        }
      }
    }
    tappedObject = null;
  }

  /**
   * A drag starts only past 10 px on either axis from the down point: a move of 8 px does not
   * count, 12 px does.
   */
  private boolean isMoved(Point point) {
    return (Math.abs(point.x - this.touchDownPoint.x) > 10) || (Math.abs(point.y - this.touchDownPoint.y) > 10);
  }

  /**
   * HUD editing mode decides whether widgets can be moved, scaled, deleted or dropped, and whether
   * the trigger is suppressed.
   */
  private boolean isInteractive() {
    return this.config.isHudEditingEnabled();
  }

  /**
   * Fades the tapped view, or fallbackView when the tapped object has no view, over 500 ms;
   * nothing happens while an animation runs or when the view already has the target visibility,
   * for example fading in a view that is already visible.
   */
  private void setViewVisibilityOfTappedObject(final boolean makeInvisible) {
    if (animating) {
      return;
    }
    synchronized (viewsByEntity) {
      View view = viewsByEntity.get(tappedObject);
      if ((view == null) && (this.fallbackView != null)) {
        view = fallbackView;
      }

      if (view != null) {

        boolean stateValid = true;
        if ((view.getVisibility() == View.INVISIBLE) && makeInvisible) {
          stateValid = false;
        }
        if ((view.getVisibility() == View.VISIBLE) && !makeInvisible) {
          stateValid = false;
        }

        if (stateValid) {

          // Fade the view out or in
          AlphaAnimation anim;

          if (makeInvisible) {
            anim = new AlphaAnimation(1f, 0f);
          } else {
            anim = new AlphaAnimation(0f, 1f);
          }
          anim.setDuration(500);
          anim.setStartOffset(10);
          // Keeping the final alpha stops the view from flashing back before its visibility is set
          // at the end.
          anim.setFillAfter(true);

          animating = true;
          final View target = view;
          anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
              // Confirm hide at end of animation
              if (makeInvisible) {
                target.setVisibility(View.INVISIBLE);
              } else {
                target.setVisibility(View.VISIBLE);
              }
              animating = false;
            }
          });
          animating = true;
          view.startAnimation(anim);
        }
      }
    }
  }

  /**
   * Snaps a coordinate within 3 units of the center (50) or of another display's coordinate, then
   * clips it to the stage bounds, for example x 48.5 becomes 50. The menu, and every display when
   * speaker snapping is off, take the free position without guides.
   */
  private void snapPosition(double x, double y, XyzCoordinate elementPosition, final ModelElement element, boolean skip) {
    // Snap to screen center and other items
    if ((element instanceof AbstractTelemetryDisplay) && !(element instanceof MenuDisplay)
        && this.config.isSnapSpeakers()) {

      // Keep the free position in case snapping is reset
      double freeX = x;
      double freeY = y;

      // Snap to center
      boolean snappedX = false;
      boolean snappedY = false;
      if (Math.abs(x - 50) < 3) {
        x = 50;
        snappedX = true;
      }
      if (Math.abs(y - 50) < 3) {
        y = 50;
        snappedY = true;
      }

      if (element instanceof AbstractTelemetryDisplay) {
        // Snap to other displays
        synchronized (this.viewsByEntity) {
          // Other displays are checked in map order, so when several lie within 3 units the last
          // one checked wins over the center snap.
          for (ModelElement entryElement : viewsByEntity.keySet()) {
            if (entryElement instanceof MenuDisplay) {
            } else {
              if ((entryElement != element) && (entryElement instanceof AbstractTelemetryDisplay)) {
                if (Math.abs(((AbstractTelemetryDisplay) entryElement).getPosition().getXValue() - x) < 3) {
                  // Snap to x position of other display
                  x = ((AbstractTelemetryDisplay) entryElement).getPosition().getXValue();
                  snappedX = true;
                }
                if (Math.abs(((AbstractTelemetryDisplay) entryElement).getPosition().getYValue() - y) < 3) {
                  // Snap to height of other display
                  y = ((AbstractTelemetryDisplay) entryElement).getPosition().getYValue();
                  snappedY = true;
                }
              }
            }
          }
        }
      }

      // Clip positions to the stage bounds; clipped positions draw no
      // guides
      boolean clipped = false;
      // Clipping keeps widgets within the padding around the coordinate area: with boundsX 33.3, x
      // -40 becomes -33.3.
      if (x < -boundsX) {
        x = -boundsX;
        snappedX = true;
        clipped = true;
      }

      if (x > 100 + boundsX) {
        x = 100 + boundsX;
        snappedX = true;
        clipped = true;
      }

      if (y < -boundsY) {
        y = -boundsY;
        snappedY = true;
        clipped = true;
      }

      // Only limit bottom bound if the clampBottom flag is set
      if (y > 100 + boundsY) {
        // Without clampBottom a widget may go below 100 + boundsY.
        if (clampBottom) {
          y = 100 + boundsY;
          snappedY = true;
          clipped = true;
        }
      }

      // After clipping, this holds only for an unclamped y below the bottom edge; both axes then
      // take their free position.
      if ((x < -boundsX) || (x > 100 + boundsX) || (y < -boundsY) || (y > 100 + boundsY)) {
        // Reset to not snapped
        snappedX = false;
        snappedY = false;
      }

      // Set position
      if (snappedX) {
        elementPosition.setXValue(x);
      } else {
        elementPosition.setXValue(freeX);
      }
      if (snappedY) {
        elementPosition.setYValue(y);
      } else {
        elementPosition.setYValue(freeY);
      }

      // Project to guides
      if (!clipped) {
        // Clipped positions leave the previous guides unchanged.
        updateGuides(elementPosition, element, snappedX, snappedY);
      }
    } else {
      // Use free position
      elementPosition.setXValue(x);
      elementPosition.setYValue(y);
    }
  }

  /**
   * Converts the snapped position to pixels and sets a guide on each snapped axis, clearing the
   * other; when neither axis snapped, any drawn guides are removed; each change triggers a redraw.
   */
  private void updateGuides(XyzCoordinate elementPosition, final ModelElement element, boolean snappedX, boolean snappedY) {
    // Paint guides if we snapped
    if (snappedX || snappedY) {

      // Draw snap guides
      Point userPoint = toPixelPoint(elementPosition, null);
      if (snappedX) {
        guideX = userPoint.x;
      } else {
        guideX = -1;
      }
      if (snappedY) {
        int delta = 0;

        if (element instanceof AbstractTelemetryDisplay) {

          AbstractTelemetryView view = null;
          if (fallbackView instanceof AbstractTelemetryView) {
            view = (AbstractTelemetryView) fallbackView;
          } else {
            synchronized (viewsByEntity) {
              view = (AbstractTelemetryView) viewsByEntity.get(element);
            }
          }
        }
        // The horizontal guide sits at the pixel y of the widget's center.
        guideY = userPoint.y - delta;
      } else {
        guideY = -1;
      }
      // Redraw with guides
      this.invalidate();
    } else {
      if ((guideX > 0) || (guideY > 0)) {

        // Move to free position
        if ((!snappedX && !snappedY)) {
          guideX = -1;
          guideY = -1;
          this.invalidate();
        }
      }
    }
  }

  private boolean isOutsideBounds(Point point) {
    // Compares the touch point with the view's measured size; a point exactly on the edge still
    // counts as inside.
    return (point.x < 0) || (point.y < 0) || (point.x > this.getMeasuredWidth())
        || (point.y > this.getMeasuredHeight());
  }

  /**
   * Returns true for a long press when nothing is tapped or a telemetry display is tapped, and
   * false otherwise.
   */
  protected boolean isPointOverView(Point point, boolean longPress) {
    synchronized (viewsByEntity) {
      for (View view : viewsByEntity.values()) {
        // Layout position includes margin adjustments already
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (point.x < lp.leftMargin) {
          continue;
        }
        if (point.x > lp.leftMargin + lp.width) {
          continue;
        }

        if (point.y < lp.topMargin) {
          continue;
        }

        if (point.y > lp.topMargin + lp.height) {
          continue;
        }
      }
    }

    // Long press on an empty area
    if (longPress && (tappedObject == null)) {
      return true;
    }

    // Long press on a telemetry display
    if (longPress && tappedObject instanceof AbstractTelemetryDisplay) {
      return true;
    }

    return false;
  }

  private void scheduleTapCheck(final boolean past) {
    postDelayed(new Runnable() {

      public void run() {
        // Check if we are still on pan area, not more than one touch and
        // user has not scaled
        if (!panDisabled && !moreThanOneFingerDown && !scaled) {
        }
      }
    }, 0);
  }

  /**
   * When set, the fade and guide code use this view in place of the map lookup for the tapped
   * display.
   */
  private View fallbackView;

  /**
   * Can be called from any thread; the loop picks the flag up within about 100 ms and refreshes
   * every view on the UI thread.
   */
  protected void markDirty() {
    needsRefresh = true;
  }

  /**
   * Runs on the UI thread and calls updateDisplay on every stored view, assuming each one is a
   * telemetry view.
   */
  private void refreshViews() {
    if (viewsByEntity != null) {

      synchronized (viewsByEntity) {
        // Update data
        for (View view : viewsByEntity.values()) {
          AbstractTelemetryView telemetryView = (AbstractTelemetryView) view;
          telemetryView.updateDisplay();
        }
      }
    }
  }
}
