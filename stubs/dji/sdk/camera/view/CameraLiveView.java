// Stand-in for the drone SDK's internal class CameraLiveView (the SDK's internals are not available here).
package dji.sdk.camera.view;

public class CameraLiveView {
}
