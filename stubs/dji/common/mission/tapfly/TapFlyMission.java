// Stand-in for the drone SDK's class TapFlyMission, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.tapfly;

import android.graphics.PointF;

/** A tap-fly mission: fly towards a point of the video frame (0..1 on both axes) at a speed. */
public class TapFlyMission {
    /** Metres per second. */
    public float speed;
    public PointF target;
    public boolean isHorizontalObstacleAvoidanceEnabled;
}
