// Stand-in for the drone SDK's internal class TapZoomCameraAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera.zoom;

public class TapZoomCameraAbstraction {
}
