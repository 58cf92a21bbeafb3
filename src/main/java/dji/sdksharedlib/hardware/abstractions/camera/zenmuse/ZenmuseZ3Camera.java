/*
 * Describes a camera model with fixed capability answers and ties it to the default EventBus.
 * Attaching subscribes it, resuming replays any shot info already received, and destroying
 * unsubscribes it. A camera is meant to go through attach before destroy.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.EventBus;

public class ZenmuseZ3Camera extends ZenmuseEventCameraBase
{
	@Override
	protected boolean isPreviewSupported()
	{
		return true;
	}

	@Override
	protected boolean isRecordSupported()
	{
		return true;
	}

	@Override
	protected boolean isSettingsSupported()
	{
		return true;
	}

	@Override
	protected boolean isFirmwareUpgradable()
	{
		return false;
	}

	@Override
	protected boolean isParamSupported()
	{
		return true;
	}

	@Override
	protected String getCameraName()
	{
		return "Zenmuse Z3";
	}

	@Override
	protected boolean isHeartbeatEnabled()
	{
		return true;
	}

	@Override
	protected void registerKeys()
	{
		registerKeysFromCatalog(KeyCatalog.class, this.getClass());
	}

	@Override
	protected boolean isTimelapseSupported()
	{
		return true;
	}

	@Override
	public void onCameraAttached(String gimbalKey,
			int cameraIndex,
			Store store,
			ComponentAbstraction.InitCallback callback)
	{
		super.onCameraAttached(gimbalKey, cameraIndex, store, callback);
		// The isRegistered check stops a repeated attach from registering twice, which EventBus
		// rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// isGetted is true only once the singleton holds received data. The cached data is then
		// passed to the handler by hand, so it does not have to wait for the next push.
		if(DataCameraGetPushShotInfo.getInstance().isGetted())
		{
			this.onEvent3BackgroundThread(DataCameraGetPushShotInfo.getInstance());
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The check covers destroy without a prior attach, or a second destroy call.
		if(EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}
}
