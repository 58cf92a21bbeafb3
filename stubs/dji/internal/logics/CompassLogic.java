// Stand-in for the drone SDK's class CompassLogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The compass status logic; its status goes out on the logic bus as a CompassEvent. */
public class CompassLogic {

    /** The compass status message. */
    public static class CompassEvent {
        private final Message message;

        public CompassEvent(Message message) {
            this.message = message;
        }
    }
}
