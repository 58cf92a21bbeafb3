// Stand-in for the drone SDK's enum of hotpoint start points, missing from this repo (the SDK's internals are not available here).
// The name is this project's own: the code here only reads a mission's start point and its name().
package dji.common.mission.hotpoint;

/** Where on the circle the aircraft starts. No value is named by the code here. */
public enum HotpointStartPoint {
}
