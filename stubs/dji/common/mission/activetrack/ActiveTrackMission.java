// Stand-in for the drone SDK's class ActiveTrackMission, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.activetrack;

import android.graphics.RectF;

/** An active-track mission: the area of the video frame that holds the target. */
public class ActiveTrackMission {
    private final RectF targetRect;

    public ActiveTrackMission(RectF targetRect) {
        this.targetRect = targetRect;
    }

    public RectF getTargetRect() {
        return targetRect;
    }
}
