// Stand-in for the drone SDK's internal class DataCenter (the SDK's internals are not available here).
package dji.midware.server;

import dji.thirdparty.afinal.http.AjaxCallBack;

import java.io.IOException;

/**
 * Requests to the maker's data server. No server can be reached here: every request ends at once
 * in the callback's onFailure, and nothing is sent.
 */
public class DataCenter {
    private static final String NO_NETWORK_MESSAGE = "no network";

    /** Asks for the fly-zone database version info newer than localVersion: fails (no network). */
    public void requestVersionInfo(String localVersion, AjaxCallBack<String> callBack) {
        if (callBack != null) {
            callBack.onFailure(new IOException(NO_NETWORK_MESSAGE), 0, NO_NETWORK_MESSAGE);
        }
    }
}
