// Stand-in for the drone SDK's internal class UnlimitAreaRecordElement (the SDK's internals are not available here).
package dji.midware.data.forbid;

/** A local record of an unlocked area: its id and unlock window (milliseconds). */
public class UnlimitAreaRecordElement {
    public int area_id;
    public long begin_at;
    public long end_at;
}
