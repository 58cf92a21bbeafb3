/*
 * A remote controller for master/slave operation. It marks the same controls present as
 * FullRemoteController and sends master/slave requests through DJISDKCache keys in the
 * RemoteController module. Actions and sets report through the Util default callbacks, while
 * getMasters posts its results through CallbackDispatcher. DataWifiGetPushMasterSlaveStatus pushes
 * arriving through EventBus refresh one reusable MasterSlaveState and hand it to the registered
 * state callback.
 */
package dji.sdk.remotecontroller;

import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.remotecontroller.AuthorizationInfo;
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataWifiGetPushMasterSlaveStatus;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterSlaveRemoteController extends BaseRemoteController {
   /**
    * Created on the first status event and then updated in place, so the callback receives the
    * same object each time.
    */
   private MasterSlaveState masterSlaveState;

   public MasterSlaveRemoteController() {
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

   /**
    * Runs the connectToMasterWithID action with the AuthorizationInfo as its single argument; the
    * default action callback reports the outcome.
    */
   @Override
   public void connectToMaster(AuthorizationInfo info, CommonCallbacks.CompletionCallback callback) {
      DJISDKCacheKey key = (new DJISDKCacheKey.Builder()).setModule("RemoteController").setName("connectToMasterWithID").build();
      DJISDKCache.getInstance().performAction(key, Util.getDefaultActionCallback(callback), new Object[]{info});
   }

   /**
    * Reads MasterList from the cache and succeeds only with a non-null String array; any other
    * payload fails with COMMON_EXECUTION_FAILED.
    */
   @Override
   public void getMasters(CommonCallbacks.CompletionCallbackWith<String[]> callback) {
      DJISDKCacheKey key = (new DJISDKCacheKey.Builder()).setModule("RemoteController").setName("MasterList").build();
      DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
         @Override
         public void onFails(DJIError error) {
            CallbackDispatcher.postCompletionFailure(callback, error);
         }

         @Override
         public void onSuccess(DJISDKCacheParamValue value) {
            if (value != null && value.getData() != null && value.getData() instanceof String[]) {
               CallbackDispatcher.postCompletionSuccess(callback, (String[])((String[])value.getData()));
            } else {
               CallbackDispatcher.postCompletionFailure(callback, DJIRemoteControllerError.COMMON_EXECUTION_FAILED);
            }

         }
      });
   }

   /**
    * Answers from the cached IsMasterSlaveModeV2Supported value without a request to the aircraft;
    * it returns false when nothing is cached.
    */
   @Override
   public boolean isMasterSlaveModeSupported() {
      DJISDKCacheKey key = (new DJISDKCacheKey.Builder()).setModule("RemoteController").setName("IsMasterSlaveModeV2Supported").build();
      DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
      boolean supported;
      if (value != null) {
         supported = ((Boolean)value.getData()).booleanValue();
      } else {
         supported = false;
      }

      return supported;
   }

   /**
    * Runs on an EventBus background thread; synchronized so that a push and the direct call from
    * setMasterSlaveStateCallback don't update the shared state at the same time.
    */
   @Subscribe(
      threadMode = ThreadMode.BACKGROUND
   )
   public synchronized void onEvent3BackgroundThread(DataWifiGetPushMasterSlaveStatus status) {
      if (this.masterSlaveState == null) {
         this.masterSlaveState = new MasterSlaveState();
      }

      this.masterSlaveState.setMasterId(status.getMasterId());
      this.masterSlaveState.setSlaveId(status.getSlaveId());
      this.masterSlaveState.setAuthorizationCode(status.getAuthCode());
      // Counts as connected only when the pushed connect state equals "on" exactly.
      this.masterSlaveState.setIsConnected("on".equals(status.getConnectState()));
      this.masterSlaveState.setFreqPoint(status.getFreqPoint());
      // The pushed status mode is converted to RCMode through its numeric value.
      this.masterSlaveState.setRcMode(RCMode.find(status.getStatusMode().value()));
      this.masterSlaveState.setSendFreq(status.getSendFreq());
      this.masterSlaveState.setReceiveFreq(status.getRecvFreq());
      this.masterSlaveState.setRssi(status.getRssi());
      // Without a registered callback the state is still updated but not delivered.
      if (this.masterSlaveStateUpdateCallback != null) {
         this.masterSlaveStateUpdateCallback.onUpdate(this.masterSlaveState);
      }

   }

   /**
    * Sets SetMasterAuthCode to the given code through the cache, reporting through the default set
    * callback.
    */
   @Override
   public void setMasterAuthorizationCode(String code, CommonCallbacks.CompletionCallback callback) {
      DJISDKCacheKey key = (new DJISDKCacheKey.Builder()).setModule("RemoteController").setName("SetMasterAuthCode").build();
      DJISDKCache.getInstance().setValue(key, code, Util.getDefaultSetCallback(callback));
   }

   @Override
   public void setMasterSlaveStateCallback(MasterSlaveState.Callback callback) {
      super.setMasterSlaveStateCallback(callback);
      // Feeds the shared status instance straight into the handler, so a new non-null callback is
      // called at once instead of waiting for the next push.
      this.onEvent3BackgroundThread(DataWifiGetPushMasterSlaveStatus.getInstance());
   }
}
