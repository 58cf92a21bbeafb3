// Stand-in for the drone SDK's internal class CameraStateAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera;

public class CameraStateAbstraction {
}
