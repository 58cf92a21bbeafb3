// Stand-in for the drone SDK's internal interface DataCallback (the SDK's internals are not available here).
package dji.midware.interfaces;

import dji.midware.data.config.P3.Ccode;

/** The answer to a request: its reply on success, a code on failure. */
public interface DataCallback {
    void onSuccess(Object model);

    void onFailure(Ccode ccode);
}
