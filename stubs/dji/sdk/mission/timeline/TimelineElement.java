// Stand-in for the drone SDK's internal class TimelineElement (the SDK's internals are not available here).
package dji.sdk.mission.timeline;

import dji.common.error.DJIError;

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
}
