// Stand-in for the drone SDK's internal class FPVTipLogic (the SDK's internals are not available here).
package dji.internal.logics;

/** The FPV tip logic; its tip goes out on the logic bus as an FPVTipEvent. */
public class FPVTipLogic {

    /** The FPV tip message. */
    public static class FPVTipEvent {
        private final Message message;

        public FPVTipEvent(Message message) {
            this.message = message;
        }
    }
}
