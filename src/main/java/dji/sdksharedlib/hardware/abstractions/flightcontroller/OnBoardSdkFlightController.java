/*
 * Marks the onboard SDK as available, both through the overridden check and by publishing
 * IsOnBoardSDKAvailable as true when fields are initialised.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

public class OnBoardSdkFlightController
  extends BaseOnBoardSdkFlightController
{
  @Override
  protected void initFields()
  {
    super.initFields();
    notifyValueChange(Boolean.valueOf(true), convertKey("IsOnBoardSDKAvailable"));
  }
  
  @Override
  protected boolean isOnBoardSdkAvailable()
  {
    return true;
  }
  
  @Override
  protected void onReset()
  {
    super.onReset();
  }
}
