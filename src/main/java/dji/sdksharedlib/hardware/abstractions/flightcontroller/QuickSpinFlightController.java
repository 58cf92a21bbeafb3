/*
 * Specialises the extended flight controller for a model with two IMUs, an
 * ActiveTrackCameraHandler as its intelligent flight assistant, a QuickSpin on/off flight
 * parameter and a motor reset action. initFields publishes the IMU count and assistant support,
 * and registerAbstractions attaches the handler under the matching key. QuickSpin is written as 1
 * or 0 and read back as true only for 1. Results reach callers asynchronously through their
 * callbacks.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCommonRestartDevice;
import dji.midware.util.DeviceRestartTask;
import dji.sdksharedlib.hardware.abstractions.Action;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackCameraHandler;
import dji.sdksharedlib.hardware.callback.ParamCallback;
import dji.sdksharedlib.params.flyc.FlycParamSetter;
import dji.sdksharedlib.store.Store;

public class QuickSpinFlightController
  extends ExtendedFlightController
{
  @Action(key="ResetMotor")
  public void resetMotor(ComponentAbstraction.Callback paramCallback)
  {
    DataCommonRestartDevice localDataCommonRestartDevice = new DataCommonRestartDevice();
    // Addresses the flight controller device at receiver id 0 with restart type 1 and a delay of
    // 1000, passed through unchanged.
    localDataCommonRestartDevice.setReceiveType(DeviceType.FLYC).setReceiveId(0).setRestartType(1).setDelay(1000);
    // The restart runs through DeviceRestartTask rather than a single start call, and its outcome
    // reaches the caller via the default callback wrapper.
    new DeviceRestartTask(localDataCommonRestartDevice, 3, 200, CallbackUtils.defaultCB(paramCallback)).execute();
  }
  
  @Override
  protected void initFields()
  {
    super.initFields();
    // Assigned after super.initFields() so it wins over any base-class value, then published under
    // ImuCount.
    this.imuCount = 2;
    notifyValueChange(Integer.valueOf(this.imuCount), convertKey("ImuCount"));
    notifyValueChange(Boolean.valueOf(true), convertKey("IntelligentFlightAssistantSupported"));
  }
  
  @Override
  protected void registerAbstractions(Store paramStore)
  {
    // No super call is made, so the camera-based active-track handler is the only sub-abstraction
    // added here, at index 0.
    addSubAbstraction(new ActiveTrackCameraHandler(), "IntelligentFlightAssistant", 0, paramStore);
  }
  
  @CacheSetter(key="QuickSpin")
  public void setQuickSpin(boolean paramBoolean, final ComponentAbstraction.Callback callback)
  {
    // True maps to 1 and false to 0; success reports null to the caller, not the stored value.
    FlycParamSetter.getInstance().setParam("QuickSpin", Integer.valueOf(paramBoolean ? 1 : 0), new ComponentAbstraction.Callback()
    {
      @Override
      public void onFailure(DJIError paramAnonymousDJIError)
      {
        CallbackUtils.onFailure(callback, paramAnonymousDJIError);
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        CallbackUtils.onSuccess(callback, null);
      }
    });
  }
  
  @CacheGetter(key="QuickSpin")
  public void getQuickSpin(final ComponentAbstraction.Callback callback)
  {
    paramHelper.getParam("QuickSpin", new ParamCallback()
    {
      @Override
      public void onFailure(DJIError paramAnonymousDJIError)
      {
        CallbackUtils.onFailure(callback, paramAnonymousDJIError);
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        Number number = (Number)paramAnonymousObject;
        // Only 1 reads as true, matching the 1/0 written by setQuickSpin; any other number reads
        // as false.
        CallbackUtils.onSuccess(callback, Boolean.valueOf(number.intValue() == 1));
      }
    });
  }
}
