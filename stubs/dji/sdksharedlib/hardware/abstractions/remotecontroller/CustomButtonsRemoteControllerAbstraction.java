// Stand-in for the drone SDK's internal class CustomButtonsRemoteControllerAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.remotecontroller;

public class CustomButtonsRemoteControllerAbstraction {
}
