// Stand-in for the drone SDK's internal class CameraEventHandler (the SDK's internals are not available here).
package dji.midware.data.model.camera;

public class CameraEventHandler {
}
