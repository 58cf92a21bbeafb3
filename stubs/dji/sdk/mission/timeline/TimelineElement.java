// Stand-in for the drone SDK's internal class TimelineElement (the SDK's internals are not available here).
package dji.sdk.mission.timeline;

import dji.common.error.DJIError;
import dji.sdk.mission.MissionControl;

/** One element of a mission timeline: checked, prepared, run and stopped by MissionControl. */
public abstract class TimelineElement {
    /** Null when the element can run, otherwise why not. */
    public abstract DJIError checkValidity();

    public abstract boolean isPausable();

    /** Called before run; nothing to prepare by default. */
    public void willRun() {
    }

    public abstract void run();

    public abstract void stop();

    /** An element that cannot pause (see isPausable) reports COMMON_UNSUPPORTED. */
    public void pause() {
        MissionControl.getInstance().onPauseWithError(this, DJIError.COMMON_UNSUPPORTED);
    }

    /** An element that cannot pause cannot resume either: it reports COMMON_UNSUPPORTED. */
    public void resume() {
        MissionControl.getInstance().onResumeWithError(this, DJIError.COMMON_UNSUPPORTED);
    }
}
