// Stand-in for the drone SDK's class VisionLogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The vision system's status logic; its status goes out on the logic bus as a VisionEvent. */
public class VisionLogic {

    /** The vision system's status message. */
    public static class VisionEvent {
        private final Message message;

        public VisionEvent(Message message) {
            this.message = message;
        }
    }
}
