// Stand-in for the drone SDK's internal class GimbalAutoCalibrationAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.gimbal;

public class GimbalAutoCalibrationAbstraction {
}
