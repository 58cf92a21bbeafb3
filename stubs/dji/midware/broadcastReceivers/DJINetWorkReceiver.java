// Stand-in for the drone SDK's internal class DJINetWorkReceiver (the SDK's internals are not available here).
package dji.midware.broadcastReceivers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DJINetWorkReceiver {
    /** Network status events. */
    public enum DJINetWorkStatusEvent {
        CONNECT_OK;
    }

    /** True when the device has a connected network (as Android reports it). */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
