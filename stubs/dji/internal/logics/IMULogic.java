// Stand-in for the drone SDK's class IMULogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The IMU status logic; its status goes out on the logic bus as a IMUEvent. */
public class IMULogic {

    /** The IMU status message. */
    public static class IMUEvent {
        private final Message message;

        public IMUEvent(Message message) {
            this.message = message;
        }
    }
}
