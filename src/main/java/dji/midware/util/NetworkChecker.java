/*
 * Decides whether the app should treat itself as online: offline mode or a missing context means
 * no, a host lookup run once in the background can mark the remote server as blocked, and
 * otherwise the active network from ConnectivityManager decides. The lookup result is shared
 * through a static AtomicBoolean created on the first check.
 */
package dji.midware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dji.log.DJILog;
import dji.midware.core.env.EnvironmentManager;
import dji.midware.natives.SDKRelativeJNI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络检查器，可以查看手机的网络状态
 *
 */
public class NetworkChecker {

    private static final String TAG = NetworkChecker.class.getSimpleName();

    /**
     * Null until the first isNetworkAvailable call; then false until the lookup thread sets it.
     */
    private static AtomicBoolean blocked;

    /**
     * 远程服务器地址
     */
    private static final String remoteServerUrl = SDKRelativeJNI.native_getRemoteServerProdUrl();

    /**
     * 判断当前手机是否联网
     */
    public static boolean isNetworkAvailable() {
        final Context context = ContextUtil.getContext();

        if (EnvironmentManager.getInstance().isOfflineMode()) {
            return false;
        } else if (context == null) {
            return false;
        } else {
            // The first call only starts the lookup and goes on to the connectivity check without
            // waiting, so it can report online even if the lookup later marks the server blocked.
            if (blocked == null) {
                checkAdBlocker();
            } else if (blocked.get()) {
                return false;
            }

            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // A network that is still connecting also counts as available.
                boolean result = netInfo != null && netInfo.isConnectedOrConnecting();

                DJILog.i(TAG, "ConnectivityManager says we " + (result ? "are" : "are not") + " online");

                return result;
            } catch (SecurityException e) {
                // 没有检查网络状态的权限时，假定有网络
                DJILog.i(TAG, "Don't have permission to check connectivity, will assume we are online");
                return true;
            }
        }


    }

    /**
     * 检测广告拦截器是否打开，有可能禁止了网络通信
     *
     */
    private static void checkAdBlocker() {
        // Created before the thread starts, so later calls see it non-null and do not start
        // another lookup.
        blocked = new AtomicBoolean();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress ia = InetAddress.getByName(remoteServerUrl);
                    // 域名被解析到本机地址时视为被拦截
                    blocked.set(ia.isLoopbackAddress() || ia.isAnyLocalAddress());
                    if (blocked.get()) {
                        DJILog.i(TAG, "AdBlocker is enabled. Won't be able to use Remote services.");
                    }
                } catch (UnknownHostException e) {
                    // A lookup failure leaves blocked false, so later checks still rely on
                    // ConnectivityManager.
                    DJILog.e(TAG, "Failed checkIsDJIBlocked " + e.getMessage());
                }
            }
        })
                .start();

    }
}
