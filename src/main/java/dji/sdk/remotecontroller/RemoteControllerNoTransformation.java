package dji.sdk.remotecontroller;

/**
 * Class for controlling Remote Controller that does not have transformation.
 */

public class RemoteControllerNoTransformation extends MasterSlaveRemoteController {
    public RemoteControllerNoTransformation() {
        super();
        // Set after super() so it overrides whatever the parent set up for this switch.
        hardwareState.getTransformationSwitch().setPresent(false);
    }
}
