// Stand-in for the afinal library's FinalHttp, as repackaged inside the drone SDK (not served as a jar).
package dji.thirdparty.afinal;

import dji.thirdparty.afinal.http.AjaxCallBack;
import dji.thirdparty.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;

/**
 * HTTP client. No server can be reached here: every request ends at once in the callback's
 * onFailure with a "no network" error, and nothing is sent or downloaded.
 */
public class FinalHttp {

    /** The error number given with the failure (no HTTP status exists, as nothing was sent). */
    private static final int NO_NETWORK = 0;
    private static final String NO_NETWORK_MESSAGE = "no network";

    private static void noNetwork(AjaxCallBack<?> callBack) {
        if (callBack != null) {
            callBack.onFailure(new IOException(NO_NETWORK_MESSAGE), NO_NETWORK, NO_NETWORK_MESSAGE);
        }
    }

    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<String, String>();

    /** A header for the requests (kept, though nothing is ever sent). */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        noNetwork(callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        noNetwork(callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        noNetwork(callBack);
    }

    public void download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        noNetwork(callBack);
    }
}
