// Stand-in for the drone SDK's internal class DJIObject (the SDK's internals are not available here).
package dji.publics;

public class DJIObject {
    /** Holds the listener told about crashes of the app. */
    public static class DJICrashHandler {
        public interface CrashListener {
            void onCrash(String stackTrace);
        }

        private static final DJICrashHandler INSTANCE = new DJICrashHandler();

        private CrashListener crashListener;

        public static DJICrashHandler getInstance() {
            return INSTANCE;
        }

        /** null removes the listener. */
        public synchronized void setCrashListener(CrashListener listener) {
            this.crashListener = listener;
        }

        /** Named only as an event class in the subscriber index. */
        public static class DJICrashEvent {
        }
    }

    /** Public objects of the SDK (holder of the events below). */
    public static class DJIPublicObject {
        /** Named only as an event class in the subscriber index. */
        public static class FlycSnGetted {
        }
    }
}
