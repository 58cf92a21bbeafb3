// Stand-in for the drone SDK's class BaseComponent, missing from this repo (the SDK's internals are not available here).
package dji.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A product's component (flight controller, gimbal, camera, battery, remote controller, link ...).
 *
 * Completion bookkeeping, shared by all components: a request whose result shows only in later
 * state pushes puts its CompletionTester into the map under the tester's key and calls
 * startCounting. Whoever receives new state checks the tester; when it verifies, the callback is
 * answered, the entry removed and the tester's time-out message dropped (handler.removeMessages(0,
 * tester)). If the tester's time runs out first, the entry is removed and its callback answered
 * with DJIError.COMMON_TIMEOUT.
 */
public class BaseComponent {
    private static final int MSG_TIMEOUT = 0;

    private static final Map<Object, Object> completionCallbackHashMap =
            Collections.synchronizedMap(new HashMap<Object, Object>());

    /** Runs the time-outs on the main Looper; a message's obj is the waiting tester. */
    protected static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT && msg.obj instanceof CompletionTester) {
                timeOut((CompletionTester) msg.obj);
                return true;
            }
            return false;
        }
    });

    /** This component's index among the product's components of its kind (0 for the first). */
    protected int index;

    private boolean connected;

    public static Map<Object, Object> getCompletionCallbackHashMap() {
        return completionCallbackHashMap;
    }

    /** Starts the tester's time: after tester.timeout milliseconds a still pending tester times out. */
    public static void startCounting(CompletionTester tester) {
        if (tester == null) {
            return;
        }
        handler.removeMessages(MSG_TIMEOUT, tester);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, tester), tester.timeout);
    }

    public static void removeMessages(int what, Object tester) {
        handler.removeMessages(what, tester);
    }

    /** Answers the tester pending under this key with success if it verifies on the current state. */
    protected static void checkCompletionCallback(CompletionTester.KeyHolder keyHolder) {
        if (keyHolder == null) {
            return;
        }
        Object pending = completionCallbackHashMap.get(keyHolder);
        if (pending instanceof CompletionTester) {
            CompletionTester tester = (CompletionTester) pending;
            if (tester.Verify() && completionCallbackHashMap.remove(keyHolder) != null) {
                handler.removeMessages(MSG_TIMEOUT, tester);
                CallbackDispatcher.postCompletionResult(tester.completionCallback, null);
            }
        }
    }

    private static void timeOut(CompletionTester tester) {
        Object key = null;
        synchronized (completionCallbackHashMap) {
            for (Map.Entry<Object, Object> entry : completionCallbackHashMap.entrySet()) {
                if (entry.getValue() == tester) {
                    key = entry.getKey();
                    break;
                }
            }
            if (key == null) {
                return;
            }
            completionCallbackHashMap.remove(key);
        }
        CallbackDispatcher.postCompletionResult(tester.completionCallback, DJIError.COMMON_TIMEOUT);
    }

    public void setComponentIndex(int index) {
        this.index = index;
    }

    /** Whether the component is connected; components that read a connection flag of their own override this. */
    public boolean isConnected() {
        return connected;
    }

    /** Remembers the connection state the component reports now; the product calls it when it keeps the component. */
    protected void checkConnection() {
        connected = isConnected();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** Releases what the component holds; subclasses that register for pushes unregister here. */
    protected void destroy() {
    }

    /** Components that know their firmware version override this; the others answer COMMON_UNSUPPORTED. */
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /** Components that know their serial number override this; the others answer COMMON_UNSUPPORTED. */
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }
}
