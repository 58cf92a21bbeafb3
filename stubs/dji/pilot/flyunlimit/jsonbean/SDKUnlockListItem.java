// Stand-in for the drone SDK's internal class SDKUnlockListItem (the SDK's internals are not available here).
package dji.pilot.flyunlimit.jsonbean;

/** An unlocked area as the unlock server lists it, or as rebuilt from a local unlock record. */
public class SDKUnlockListItem {
    public int area_id;
    public String begin_at;
    public String end_at;
    public int level;
    public String name;
    public String flycsn;
    /** The sixth value of the constructor; no caller reads it. */
    public String remark;

    public SDKUnlockListItem(int area_id, String begin_at, String end_at, String name, String flycsn, String remark) {
        this.area_id = area_id;
        this.begin_at = begin_at;
        this.end_at = end_at;
        this.name = name;
        this.flycsn = flycsn;
        this.remark = remark;
    }
}
