// Stand-in for the drone SDK's internal class CompletionTester (the SDK's internals are not available here).
package dji.internal.util;

import dji.common.util.CommonCallbacks;

/**
 * A pending request that completes when {@link #Verify()} passes or when {@link #timeout}
 * milliseconds have gone by (the component's startCounting does the waiting).
 */
public abstract class CompletionTester {

    public CommonCallbacks.CompletionCallback completionCallback;
    public KeyHolder keyHolder;
    public final int timeout;

    public CompletionTester(CommonCallbacks.CompletionCallback completionCallback, int timeout, KeyHolder keyHolder) {
        this.completionCallback = completionCallback;
        this.timeout = timeout;
        this.keyHolder = keyHolder;
    }

    public abstract boolean Verify();

    public void addCallback(CommonCallbacks.CompletionCallback callback) {
        this.completionCallback = callback;
    }

    /** The map key of a pending request: a request name and a component index. */
    public static class KeyHolder {
        public final String key;
        public final int index;

        public KeyHolder(String key, int index) {
            this.key = key;
            this.index = index;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof KeyHolder)) {
                return false;
            }
            KeyHolder other = (KeyHolder) o;
            return index == other.index && (key == null ? other.key == null : key.equals(other.key));
        }

        @Override
        public int hashCode() {
            return (key == null ? 0 : key.hashCode()) * 31 + index;
        }
    }
}
