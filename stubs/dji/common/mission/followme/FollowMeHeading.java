// Stand-in for the drone SDK's enum of follow-me headings, missing from this repo (the SDK's internals are not available here).
// The name is this project's own: the code here only reads a mission's heading and its name().
package dji.common.mission.followme;

/** Where the aircraft points during a follow-me mission. No value is named by the code here. */
public enum FollowMeHeading {
}
