// Stand-in for the drone SDK's class GimbalMapping, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The gimbal stick mapping of a slave remote controller: its style and, for a custom one, each stick axis. */
public class GimbalMapping {
    public GimbalMappingStyle gimbalMappingStyle;
    public GimbalStickMapping leftHorizontal;
    public GimbalStickMapping leftVertical;
    public GimbalStickMapping rightHorizontal;
    public GimbalStickMapping rightVertical;
}
