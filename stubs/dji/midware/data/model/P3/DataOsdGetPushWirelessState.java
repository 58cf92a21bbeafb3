// Stand-in for the drone SDK's internal class DataOsdGetPushWirelessState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** An event of the wireless link. */
public class DataOsdGetPushWirelessState extends dji.midware.data.manager.P3.DataBase {

    public enum EventCode {
        STRONG_DISTURBANCE,
        VIDEO_DISTURBANCE,
        RC_DISTURBANCE,
        LOW_SIGNAL_POWER,
        CUSTOM_SIGNAL_DISTURBANCE,
        RC_TO_GLASS_DIST,
        UAV_HAL_RESTART,
        GLASS_DIST_RC_ANTENNA,
        DISCONNECT_RC_DISTURB,
        DISCONNECT_UAV_DISTURB,
        DISCONNECT_WEEK_SIGNAL,
        INTERNAL_EVENT;
    }

    private EventCode eventCode;

    public EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(EventCode eventCode) {
        this.eventCode = eventCode;
        setGetted(true);
    }
}
