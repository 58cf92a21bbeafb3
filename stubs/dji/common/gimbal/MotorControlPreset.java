// Stand-in for the drone SDK's class MotorControlPreset, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

public class MotorControlPreset {
}
