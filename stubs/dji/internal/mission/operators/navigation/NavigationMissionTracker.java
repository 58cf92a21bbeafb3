// Stand-in for the drone SDK's internal class NavigationMissionTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.navigation;

public class NavigationMissionTracker {
}
