// Stand-in for the drone SDK's internal class CameraStateLogic (the SDK's internals are not available here).
package dji.logic.camera;

public class CameraStateLogic {
}
