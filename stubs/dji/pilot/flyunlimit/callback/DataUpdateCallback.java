// Stand-in for the drone SDK's interface DataUpdateCallback, missing from this repo (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

import dji.midware.data.forbid.DJIFlyForbidController;

/** The outcome of a fly-zone data update: the source whose data was saved, or a failure. */
public interface DataUpdateCallback {
    void onSuccess(DJIFlyForbidController.FlyforbidDataSourceType type);

    void onFailure();
}
