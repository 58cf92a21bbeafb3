// Stand-in for the drone SDK's class RTK, missing from this repo (the SDK's internals are not available here).
package dji.sdk.flightcontroller.rtk;

public class RTK {
}
