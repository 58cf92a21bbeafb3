// Stand-in for the drone SDK's internal class AircraftYawAction (the SDK's internals are not available here).
package dji.sdk.mission.timeline.actions;

public class AircraftYawAction {
}
