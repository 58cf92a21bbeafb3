// Stand-in for the drone SDK's class ESCLogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The electronic speed controllers' status logic; its status goes out on the logic bus as a ESCEvent. */
public class ESCLogic {

    /** The electronic speed controllers' status message. */
    public static class ESCEvent {
        private final Message message;

        public ESCEvent(Message message) {
            this.message = message;
        }
    }
}
