// Stand-in for the drone SDK's internal class DeviceRestartTask (the SDK's internals are not available here).
package dji.midware.util;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataCommonRestartDevice;
import dji.midware.interfaces.DataCallback;

/**
 * Sends a restart request, trying again after a failure until it succeeds or maxTries attempts
 * were made; callback gets the last answer. interval is the pause a device needs between
 * attempts: the stand-in's requests answer at once, so it does not wait.
 */
public class DeviceRestartTask {
    private final DataCommonRestartDevice request;
    private final int maxTries;
    private final int interval;
    private final DataCallback callback;
    private int tries;

    public DeviceRestartTask(DataCommonRestartDevice request, int maxTries, int interval, DataCallback callback) {
        this.request = request;
        this.maxTries = maxTries;
        this.interval = interval;
        this.callback = callback;
    }

    public void execute() {
        tries++;
        request.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (tries < maxTries) {
                    execute();
                } else if (callback != null) {
                    callback.onFailure(ccode);
                }
            }
        });
    }
}
