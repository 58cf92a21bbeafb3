// Stand-in for the drone SDK's internal class PanoramaFileTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.panorama;

public class PanoramaFileTracker {
}
