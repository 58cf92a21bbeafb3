/*
 * Handles updates of RealNameSystemHasWrittenUID for UIDWriter: it stores the converted flag,
 * writes the UID if one is still needed, then recomputes the activation state.
 */
package dji.sdk.realname.uid;

import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class UidParamListener implements DJIParamAccessListener {
   private final UIDWriter writer;

   private UidParamListener(UIDWriter writer) {
      this.writer = writer;
   }

   public static DJIParamAccessListener create(UIDWriter writer) {
      return new UidParamListener(writer);
   }

   @Override
   public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
      // A null value is ignored, so uidWritten keeps its last value.
      if (newValue != null) {
         this.writer.uidWritten = ExtensionUtil.toBoolean(newValue.getData());
         this.writer.writeUidIfNeeded();
         this.writer.updateActivationState();
      }

   }
}
