/*
 * A remote controller variant that marks six buttons, the right wheel and the transformation
 * switch present. Unlike StandardRemoteController, it always sets the playback button and keeps
 * the switch.
 */
package dji.sdk.remotecontroller;

public class FullRemoteController extends BaseRemoteController {
   public FullRemoteController() {
      super();
      this.hardwareState.getC1Button().setPresent(true);
      this.hardwareState.getC2Button().setPresent(true);
      this.hardwareState.getGoHomeButton().setPresent(true);
      this.hardwareState.getPlaybackButton().setPresent(true);
      this.hardwareState.getRecordButton().setPresent(true);
      this.hardwareState.getRightWheel().setPresent(true);
      this.hardwareState.getShutterButton().setPresent(true);
      this.hardwareState.getTransformationSwitch().setPresent(true);
   }
}
