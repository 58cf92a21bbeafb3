/*
 * A controller layout with the C1, C2, go-home, record and shutter buttons and the right wheel
 * present and the transformation switch absent.
 */
package dji.sdk.remotecontroller;

public class StandardRemoteController extends BaseRemoteController {
   public StandardRemoteController() {
      super();
      this.hardwareState.getC1Button().setPresent(true);
      this.hardwareState.getC2Button().setPresent(true);
      this.hardwareState.getGoHomeButton().setPresent(true);
      // When isPhantom4Product is true a pause button is marked present instead of the playback
      // button; the other layouts never set pause.
      if (isPhantom4Product()) {
         this.hardwareState.getPauseButton().setPresent(true);
      } else {
         this.hardwareState.getPlaybackButton().setPresent(true);
      }

      this.hardwareState.getRecordButton().setPresent(true);
      this.hardwareState.getRightWheel().setPresent(true);
      this.hardwareState.getShutterButton().setPresent(true);
      this.hardwareState.getTransformationSwitch().setPresent(false);
   }
}
