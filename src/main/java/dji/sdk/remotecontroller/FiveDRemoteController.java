/*
 * The standard controller layout with the FiveD button also marked present.
 */
package dji.sdk.remotecontroller;

public class FiveDRemoteController extends StandardRemoteController {
   public FiveDRemoteController() {
      super();
      this.hardwareState.getFiveDButton().setPresent(true);
   }
}
