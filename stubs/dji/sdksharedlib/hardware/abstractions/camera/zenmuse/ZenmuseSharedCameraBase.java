// Stand-in for the drone SDK's internal class ZenmuseSharedCameraBase (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.midware.data.model.P3.DataCameraGetPushShotInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A Zenmuse camera sharing the base behaviour; it takes the lens-and-focus push from the bus (it registers itself when attached). */
public class ZenmuseSharedCameraBase extends ZenmuseCameraBase {

    /** The lens-and-focus push; these cameras publish nothing from it. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushShotInfo info) {
    }
}
