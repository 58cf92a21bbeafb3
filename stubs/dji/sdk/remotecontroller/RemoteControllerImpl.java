// Stand-in for the drone SDK's internal class RemoteControllerImpl (the SDK's internals are not available here).
package dji.sdk.remotecontroller;

public class RemoteControllerImpl {
}
