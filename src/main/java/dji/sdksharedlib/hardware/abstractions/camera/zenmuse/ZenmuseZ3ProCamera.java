/*
 * Describes a second camera model on the shared camera base with fixed answers for settings, white
 * balance, exposure, histogram, time-lapse and focus-assist queries. It follows the same EventBus
 * lifecycle: subscribe after attach, replay any cached shot info on resume, and unsubscribe on
 * destroy.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.EventBus;

public class ZenmuseZ3ProCamera extends ZenmuseSharedCameraBase
{
	@Override
	protected boolean isPreviewSupported()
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
		// This is the same name string that ZenmuseZ3Camera returns, so this name alone does not
		// tell the two classes apart.
		return "Zenmuse Z3";
	}

    @Override
    protected boolean isSettingsSupported() {
        return true;
    }

    @Override
    protected boolean isWhiteBalanceSupported() {
        return true;
    }

    @Override
    protected boolean isAutoExposureSupported() {
        return true;
    }

    @Override
    protected boolean isHistogramSupported() {
        return true;
    }

    @Override
    protected boolean isTimelapseSupported() {
        return true;
    }

    @Override
    protected boolean isExposureLockSupported() {
        return true;
    }

    @Override
    protected boolean isFocusAssistEnabled() {
        return true;
    }

    @Override
	protected void registerKeys()
	{
		registerKeysFromCatalog(KeyCatalog.class, this.getClass());
	}

	@Override
	public void onCameraAttached(String gimbalKey,
			int cameraIndex,
			Store store,
			ComponentAbstraction.InitCallback callback)
	{
		super.onCameraAttached(gimbalKey, cameraIndex, store, callback);
		// Registration happens after the superclass attach, and the guard makes repeated attaches
		// harmless instead of throwing.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// If shot info has already arrived, it is handed to the handler at once rather than
		// waiting for the next push.
		if(DataCameraGetPushShotInfo.getInstance().isGetted())
		{
			this.onEvent3BackgroundThread(DataCameraGetPushShotInfo.getInstance());
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistering only when registered keeps destroy working even if attach never ran.
		if(EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}
}
