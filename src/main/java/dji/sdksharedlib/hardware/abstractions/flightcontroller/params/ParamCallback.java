/*
 * Reports one parameter read: its ParamInfo on success, or a Ccode on failure.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.params;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.params.P3.ParamInfo;

public interface ParamCallback {
    void onSuccess(ParamInfo paramInfo);

    void onFailed(Ccode ccode);
}
