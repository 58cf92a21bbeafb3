// Stand-in for the drone SDK's enum of hotpoint headings, missing from this repo (the SDK's internals are not available here).
// The name is this project's own: the code here only reads a mission's heading and its name().
package dji.common.mission.hotpoint;

/** Where the aircraft points while it circles the hotpoint. No value is named by the code here. */
public enum HotpointHeading {
}
