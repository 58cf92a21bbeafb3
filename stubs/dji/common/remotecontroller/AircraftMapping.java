// Stand-in for the drone SDK's class AircraftMapping, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The aircraft stick mapping: its style and, for the custom style, what each stick axis does. */
public class AircraftMapping {
    public AircraftMappingStyle aircraftMappingStyle;
    public AircraftStickMapping leftHorizontal;
    public AircraftStickMapping leftVertical;
    public AircraftStickMapping rightHorizontal;
    public AircraftStickMapping rightVertical;

    public AircraftMapping(AircraftMappingStyle aircraftMappingStyle) {
        this.aircraftMappingStyle = aircraftMappingStyle;
    }
}
