// Stand-in for the drone SDK's internal class CameraEventLogic (the SDK's internals are not available here).
package dji.internal.logics.camera;

public class CameraEventLogic {
}
