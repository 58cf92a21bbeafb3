// Stand-in for the drone SDK's class RadioChannelQualityLogic, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** The radio channel's quality status logic; its status goes out on the logic bus as a RadioChannelQualityEvent. */
public class RadioChannelQualityLogic {

    /** The radio channel's quality status message. */
    public static class RadioChannelQualityEvent {
        private final Message message;

        public RadioChannelQualityEvent(Message message) {
            this.message = message;
        }
    }
}
