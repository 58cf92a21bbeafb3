// Stand-in for the drone SDK's class GimbalLogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The gimbal status logic; its status goes out on the logic bus as a GimbalEvent. */
public class GimbalLogic {

    /** The gimbal status message. */
    public static class GimbalEvent {
        private final Message message;

        public GimbalEvent(Message message) {
            this.message = message;
        }
    }
}
