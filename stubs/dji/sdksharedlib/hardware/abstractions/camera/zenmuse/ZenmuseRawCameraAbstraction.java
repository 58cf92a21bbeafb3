// Stand-in for the drone SDK's internal class ZenmuseRawCameraAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

public class ZenmuseRawCameraAbstraction {
}
