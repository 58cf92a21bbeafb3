// Stand-in for the drone SDK's class MissionEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission;

/** What happened to a mission, carried by a mission status next to its state change. */
public enum MissionEvent {
    EXECUTION_STARTED,
    EXECUTION_PROGRESS_UPDATE,
    EXECUTION_FINISHED,
    EXECUTION_STOPPED
}
