/*
 * A cache listener that passes each value change, with its key and both values, to the static
 * BaseRemoteController.handleValueChange for the controller it was built with, keeping no state of
 * its own.
 */
package dji.sdk.remotecontroller;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class RemoteParamListener implements DJIParamAccessListener {
   private final BaseRemoteController controller;

   private RemoteParamListener(BaseRemoteController controller) {
      this.controller = controller;
   }

   public static DJIParamAccessListener create(BaseRemoteController controller) {
      return new RemoteParamListener(controller);
   }

   @Override
   public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
      BaseRemoteController.handleValueChange(this.controller, key, oldValue, newValue);
   }
}
