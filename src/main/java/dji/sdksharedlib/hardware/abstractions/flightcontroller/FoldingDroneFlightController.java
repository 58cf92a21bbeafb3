/*
 * Adapts the shared flight controller abstraction to a drone with two IMUs and an intelligent
 * flight assistant, which it publishes on init and backs with an ActiveTrackIntelligentHandler
 * sub-abstraction. The urgent stop-motor getter and setter translate between UrgentStopMotorMode
 * and the raw RC_STOP_MOTOR_TYPE_0 flight parameter, choosing the numeric encoding from the
 * InternalFlightControllerVersion extension value read at call time. Tripod is stored as a 0/1
 * flight parameter, and tracking maximum speed goes out as a single visual-parameter command. Each
 * getter and setter reports its result asynchronously through the caller's callback.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.UrgentStopMotorMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.model.P3.DataSingleVisualParam;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackIntelligentHandler;
import dji.sdksharedlib.hardware.callback.ParamCallback;
import dji.sdksharedlib.params.flyc.FlycParamSetter;
import dji.sdksharedlib.store.Store;

public class FoldingDroneFlightController
  extends BaseFlightController
{
  private static final String TAG = "DJIFlightControllerFoldingDroneAbstraction";
  
  @Override
  @CacheGetter(key="UrgentStopMotorMode")
  public void getUrgentStopMotorMode(final ComponentAbstraction.Callback callback)
  {
    // Read once before the request starts; the anonymous callback captures it, which is why it is
    // final.
    final int version = ExtensionUtil.toInt(ExtensionUtil.get("InternalFlightControllerVersion"));
    // The parameter is fetched whatever the version is, and the firmware check runs only after the
    // read succeeds, so a version below 16 still makes a round trip before failing.
    new DataFlycGetParams().setInfos(new String[] { "RC_STOP_MOTOR_TYPE_0" }).start(new DataCallback()
    {
      @Override
      public void onFailure(Ccode paramAnonymousCcode)
      {
        CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(paramAnonymousCcode));
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        // The value is taken from ParamManager under the same key, not from the response object.
        int value = ParamManager.read("RC_STOP_MOTOR_TYPE_0").value.intValue();
        // Firmware 16-20 and firmware 21+ encode the stop-motor mode with different values
        if ((version >= 16) && (version < 21))
        {
          if (1 == value)
          {
            CallbackUtils.onSuccess(callback, UrgentStopMotorMode.IN_OUT_ALWAYS);
            return;
          }
          if (2 == value)
          {
            CallbackUtils.onSuccess(callback, UrgentStopMotorMode.IN_OUT_WHEN_BREAKDOWN);
            return;
          }
          CallbackUtils.onFailure(callback, DJIError.COMMON_UNKNOWN);
          return;
        }
        // From version 21, raw 2 means IN_OUT_ALWAYS and raw 6 means IN_OUT_WHEN_BREAKDOWN, so raw
        // 2 decodes to opposite modes on either side of 21.
        if (version >= 21)
        {
          if (6 == value)
          {
            CallbackUtils.onSuccess(callback, UrgentStopMotorMode.IN_OUT_WHEN_BREAKDOWN);
            return;
          }
          if (2 == value)
          {
            CallbackUtils.onSuccess(callback, UrgentStopMotorMode.IN_OUT_ALWAYS);
            return;
          }
          CallbackUtils.onFailure(callback, DJIError.COMMON_UNKNOWN);
          return;
        }
        // Reached only for versions below 16.
        CallbackUtils.onFailure(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
      }
    });
  }
  
  @Override
  protected void initFields()
  {
    super.initFields();
    // Assigned after super.initFields() so this value wins over any base-class setting, then
    // published under ImuCount.
    this.imuCount = 2;
    notifyValueChange(Integer.valueOf(this.imuCount), convertKey("ImuCount"));
    notifyValueChange(Boolean.valueOf(true), convertKey("IntelligentFlightAssistantSupported"));
  }
  
  @Override
  protected void onReset()
  {
    super.onReset();
  }
  
  @Override
  protected void registerAbstractions(Store paramStore)
  {
    // No super call is made, so this active-track handler is the only sub-abstraction added here,
    // at index 0 under the key whose support initFields publishes.
    addSubAbstraction(new ActiveTrackIntelligentHandler(), "IntelligentFlightAssistant", 0, paramStore);
  }
  
  @Override
  @CacheSetter(key="Tripod")
  public void setTripod(boolean paramBoolean, final ComponentAbstraction.Callback callback)
  {
    // True is written as 1 and false as 0; on success the caller gets null rather than the written
    // value.
    FlycParamSetter.getInstance().setParam("Tripod", Integer.valueOf(paramBoolean ? 1 : 0), new ComponentAbstraction.Callback()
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
  
  @Override
  @CacheSetter(key="UrgentStopMotorMode")
  public void setUrgentStopMotorMode(UrgentStopMotorMode paramUrgentStopMotorMode, ComponentAbstraction.Callback paramCallback)
  {
    // These three modes have no raw encoding here and are rejected before the firmware version is
    // even read.
    if ((UrgentStopMotorMode.CSC == paramUrgentStopMotorMode) || (UrgentStopMotorMode.NEVER == paramUrgentStopMotorMode) || (UrgentStopMotorMode.UNKNOWN == paramUrgentStopMotorMode))
    {
      CallbackUtils.onFailure(paramCallback, DJIError.COMMON_PARAM_ILLEGAL);
      return;
    }
    // Default raw value: 2 means IN_OUT_WHEN_BREAKDOWN on versions 16-20 and IN_OUT_ALWAYS from
    // 21, so each branch only overrides the other mode.
    int i = 2;
    int j = ExtensionUtil.toInt(ExtensionUtil.get("InternalFlightControllerVersion"));
    if ((j >= 16) && (j < 21))
    {
      if (UrgentStopMotorMode.IN_OUT_ALWAYS == paramUrgentStopMotorMode) {
        i = 1;
      } else if (UrgentStopMotorMode.IN_OUT_WHEN_BREAKDOWN != paramUrgentStopMotorMode) {
        i = -1;
      }
    }
    else
    {
      // Versions below 16 are refused locally, without sending anything.
      if (j < 21)
      {
        CallbackUtils.onFailure(paramCallback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        return;
      }
      // Example: version 22 with IN_OUT_WHEN_BREAKDOWN writes 6, while IN_OUT_ALWAYS keeps the
      // default 2.
      if (UrgentStopMotorMode.IN_OUT_WHEN_BREAKDOWN == paramUrgentStopMotorMode) {
        i = 6;
      } else if (UrgentStopMotorMode.IN_OUT_ALWAYS != paramUrgentStopMotorMode) {
        i = -1;
      }
    }
    DataFlycSetParams setParams = new DataFlycSetParams();
    setParams.setParam("RC_STOP_MOTOR_TYPE_0", Integer.valueOf(i));
    // The default callback wrapper forwards the write's outcome to the caller.
    setParams.start(CallbackUtils.defaultCB(paramCallback));
  }
  
  @CacheSetter(key="TrackingMaximumSpeed")
  public void setTrackingMaximumSpeed(int paramInt, final ComponentAbstraction.Callback callback)
  {
    // The speed is sent as given with no range check; a failure forwards the raw Ccode rather than
    // a DJIError, and success reports null.
    new DataSingleVisualParam().setEnabled(false).setValue(paramInt).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MAXIMUM_SPEED).start(new DataCallback()
    {
      @Override
      public void onFailure(Ccode paramAnonymousCcode)
      {
        CallbackUtils.onFailure(callback, paramAnonymousCcode);
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        CallbackUtils.onSuccess(callback, null);
      }
    });
  }
  
  @CacheGetter(key="Tripod")
  public void getTripod(final ComponentAbstraction.Callback callback)
  {
    paramHelper.getParam("Tripod", new ParamCallback()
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
        // Only a stored 1 reads as true; 0 and any other number read as false, mirroring the 1/0
        // written by setTripod.
        CallbackUtils.onSuccess(callback, Boolean.valueOf(number.intValue() == 1));
      }
    });
  }
}
