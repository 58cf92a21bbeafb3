// Stand-in for the drone SDK's class PanoramaMissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.panorama;

import dji.common.mission.MissionState;

/** The states of a panorama mission task: setup makes it ready, start runs it. */
public class PanoramaMissionState extends MissionState {
    public static final PanoramaMissionState NOT_READY = new PanoramaMissionState("NOT_READY");
    public static final PanoramaMissionState READY_TO_EXECUTE = new PanoramaMissionState("READY_TO_EXECUTE");
    public static final PanoramaMissionState EXECUTING = new PanoramaMissionState("EXECUTING");

    private PanoramaMissionState(String name) {
        super(name);
    }
}
