/*
 * Describes one Zenmuse camera model by answering the inherited capability and identity queries
 * with fixed values, then registers its keys through the inherited catalog helper.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.keycatalog.KeyCatalog;

public class ZenmuseX5RCamera extends ZenmuseCameraBase
{
	@Override
	protected boolean isCaptureSupported()
	{
		return true;
	}

	@Override
	protected boolean isRecordSupported()
	{
		return true;
	}

	@Override
	protected boolean isFirmwareUpgradable()
	{
		return true;
	}

	@Override
	protected boolean isParamSupported()
	{
		return true;
	}

	@Override
	protected String getCameraName()
	{
		return "Zenmuse X5R";
	}
	
	@Override
	protected boolean isHeartbeatEnabled()
	{
		return true;
	}

	@Override
	protected void registerKeys()
	{
		// this.getClass() is the runtime class, so a subclass would register keys under its own
		// type rather than this one.
		registerKeysFromCatalog(KeyCatalog.class, this.getClass());
	}
}
