// Stand-in for the drone SDK's class DJINoFlyZoneParamsResult, missing from this repo (the SDK's internals are not available here).
package dji.pilot.flyunlimit.jsonbean;

/** The fly-zone parameters a fly-zone server answers (parsed from its JSON reply). */
public class DJINoFlyZoneParamsResult {
    public int status;
    public long time;
    public String country;
    public String type;
    public String url_key;
    public String url;
    public String mark;
    public String signature;
}
