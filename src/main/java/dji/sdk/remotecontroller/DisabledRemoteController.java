/*
 * A remote controller variant whose constructor marks six buttons, the right wheel and the
 * transformation switch as not present on the inherited hardwareState, so none of these controls
 * is reported.
 */
package dji.sdk.remotecontroller;

public class DisabledRemoteController extends BaseRemoteController {
   public DisabledRemoteController() {
      super();
      this.hardwareState.getC1Button().setPresent(false);
      this.hardwareState.getC2Button().setPresent(false);
      this.hardwareState.getGoHomeButton().setPresent(false);
      this.hardwareState.getPlaybackButton().setPresent(false);
      this.hardwareState.getRecordButton().setPresent(false);
      this.hardwareState.getRightWheel().setPresent(false);
      this.hardwareState.getShutterButton().setPresent(false);
      this.hardwareState.getTransformationSwitch().setPresent(false);
   }
}
