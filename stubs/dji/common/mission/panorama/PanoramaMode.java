// Stand-in for the drone SDK's enum PanoramaMode, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.panorama;

/** The kind of panorama a panorama mission shoots. */
public enum PanoramaMode {
    UNKNOWN
}
