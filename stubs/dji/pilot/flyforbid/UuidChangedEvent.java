// Stand-in for the drone SDK's internal class UuidChangedEvent (the SDK's internals are not available here).
package dji.pilot.flyforbid;

/** Posted when the uuid of the fly-zone data on the aircraft is known to change or match. */
public class UuidChangedEvent {
    private final String uuid;

    public UuidChangedEvent(String uuid) {
        this.uuid = uuid;
    }
}
