// Stand-in for the drone SDK's internal class CameraLinkHandler (the SDK's internals are not available here).
package dji.midware.data.model.camera;

public class CameraLinkHandler {
}
