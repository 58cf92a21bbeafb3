// Stand-in for the drone SDK's internal class DataSingleVisualParam (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Reads (setIsGet(true)) or writes one vision parameter, chosen by its ParamCmdId. The reply of a
 * read sets the same field the write takes.
 */
public class DataSingleVisualParam extends dji.midware.data.manager.P3.DataBase {

    public enum ParamCmdId {
        TRACK_MODE,
        DRAW_SPEED,
        TRACK_MAXIMUM_SPEED,
        DRAW_HEADING,
        TRACK_PROFILE_HEAD,
        DRAW_MODE,
        TRACK_CIRCLE_Y,
        TRACK_INTELLIGENT,
        FLY_USER_SPEED,
        TRACK_BACKWARD,
        PALM_CONTROL_AWAY,
        FLY_RC_GIMBAL_CTRL,
        HOMING_MONO_SENSE_ON,
        TRACK_GPS,
        QUICK_MOVIE_DRONIE_MAXIMUM_DISTANCE,
        QUICK_MOVIE_HELIX_MAXIMUM_DISTANCE,
        QUICK_MOVIE_ROCKET_MAXIMUM_DISTANCE;
    }

    public enum TrackingMode {
        HEADLESS_FOLLOW,
        HEAD_LOCK,
        FIXED_ANGLE,
        WATCH_TARGET,
        QUICK_MOVIE;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        /** The same as getValue(). */
        public int value() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static TrackingMode find(int value) {
            for (TrackingMode v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    public enum DrawHeading {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static DrawHeading find(int value) {
            for (DrawHeading v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    public enum TrackHeading {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static TrackHeading find(int value) {
            for (TrackHeading v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    public enum DrawMode {
        ;
    }

    private boolean isGet;
    private ParamCmdId cmdId;

    /** True to read the value of the command, false to write it. */
    public DataSingleVisualParam setIsGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    /** The value the request reads or writes. */
    public DataSingleVisualParam setCmdId(ParamCmdId cmdId) {
        this.cmdId = cmdId;
        return this;
    }

    /** The same as setCmdId. */
    public DataSingleVisualParam setParamCmdId(ParamCmdId cmdId) {
        return setCmdId(cmdId);
    }

    private float drawSpeed;

    public DataSingleVisualParam setDrawSpeed(float drawSpeed) {
        this.drawSpeed = drawSpeed;
        return this;
    }

    public float getDrawSpeed() {
        return drawSpeed;
    }

    private int trackMaximumSpeed;

    public DataSingleVisualParam setTrackMaximumSpeed(int trackMaximumSpeed) {
        this.trackMaximumSpeed = trackMaximumSpeed;
        return this;
    }

    private DrawHeading drawHeading;

    public DataSingleVisualParam setDrawHeading(DrawHeading drawHeading) {
        this.drawHeading = drawHeading;
        return this;
    }

    public DrawHeading getDrawHeading() {
        return drawHeading;
    }

    private TrackHeading trackHeading;

    public DataSingleVisualParam setTrackHeading(TrackHeading trackHeading) {
        this.trackHeading = trackHeading;
        return this;
    }

    public TrackHeading getTrackHeading() {
        return trackHeading;
    }

    private TrackingMode trackingMode;

    public DataSingleVisualParam setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
        return this;
    }

    public TrackingMode getTrackingMode() {
        return trackingMode;
    }

    private DrawMode drawMode;

    public DataSingleVisualParam setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
        return this;
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    private float trackCircleY;

    public DataSingleVisualParam setTrackCircleY(float trackCircleY) {
        this.trackCircleY = trackCircleY;
        return this;
    }

    public float getTrackCircleY() {
        return trackCircleY;
    }

    private boolean trackIntelligent;

    public DataSingleVisualParam setTrackIntelligent(boolean trackIntelligent) {
        this.trackIntelligent = trackIntelligent;
        return this;
    }

    public boolean getTrackIntelligent() {
        return trackIntelligent;
    }

    private float flyUserSpeed;

    public DataSingleVisualParam setFlyUserSpeed(float flyUserSpeed) {
        this.flyUserSpeed = flyUserSpeed;
        return this;
    }

    public float getFlyUserSpeed() {
        return flyUserSpeed;
    }

    private float trackBackward;

    public DataSingleVisualParam setTrackBackward(float trackBackward) {
        this.trackBackward = trackBackward;
        return this;
    }

    public float getTrackBackward() {
        return trackBackward;
    }

    private boolean palmControlAway;

    public DataSingleVisualParam setPalmControlAway(boolean palmControlAway) {
        this.palmControlAway = palmControlAway;
        return this;
    }

    public boolean getPalmControlAway() {
        return palmControlAway;
    }

    private boolean flyRcGimbalCtrl;

    public DataSingleVisualParam setFlyRcGimbalCtrl(boolean flyRcGimbalCtrl) {
        this.flyRcGimbalCtrl = flyRcGimbalCtrl;
        return this;
    }

    public boolean getFlyRcGimbalCtrl() {
        return flyRcGimbalCtrl;
    }

    private int homingMonoSenseOn;

    public DataSingleVisualParam setHomingMonoSenseOn(int homingMonoSenseOn) {
        this.homingMonoSenseOn = homingMonoSenseOn;
        return this;
    }

    public int getHomingMonoSenseOn() {
        return homingMonoSenseOn;
    }

    private boolean trackGps;

    public DataSingleVisualParam setTrackGps(boolean trackGps) {
        this.trackGps = trackGps;
        return this;
    }

    public boolean getTrackGps() {
        return trackGps;
    }

    private boolean boolValue;

    public DataSingleVisualParam setBoolValue(boolean boolValue) {
        this.boolValue = boolValue;
        return this;
    }

    private float quickMovieDronieMaxDistance;

    public DataSingleVisualParam setQuickMovieDronieMaxDistance(float quickMovieDronieMaxDistance) {
        this.quickMovieDronieMaxDistance = quickMovieDronieMaxDistance;
        return this;
    }

    public float getQuickMovieDronieMaxDistance() {
        return quickMovieDronieMaxDistance;
    }

    private float quickMovieHelixMaxDistance;

    public DataSingleVisualParam setQuickMovieHelixMaxDistance(float quickMovieHelixMaxDistance) {
        this.quickMovieHelixMaxDistance = quickMovieHelixMaxDistance;
        return this;
    }

    public float getQuickMovieHelixMaxDistance() {
        return quickMovieHelixMaxDistance;
    }

    private float quickMovieRocketMaxDistance;

    public DataSingleVisualParam setQuickMovieRocketMaxDistance(float quickMovieRocketMaxDistance) {
        this.quickMovieRocketMaxDistance = quickMovieRocketMaxDistance;
        return this;
    }

    public float getQuickMovieRocketMaxDistance() {
        return quickMovieRocketMaxDistance;
    }

    private boolean enabled;

    /** Whether the parameter is switched on (the callers of the other version send false with a write). */
    public DataSingleVisualParam setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    private int value;

    /** The value written for an int parameter (e.g. TRACK_MAXIMUM_SPEED). */
    public DataSingleVisualParam setValue(int value) {
        this.value = value;
        return this;
    }
}
