// Stand-in for the drone SDK's internal class CameraShotAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera;

public class CameraShotAbstraction {
}
