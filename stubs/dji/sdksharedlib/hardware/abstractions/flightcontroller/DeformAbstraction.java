// Stand-in for the drone SDK's internal class DeformAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

public class DeformAbstraction {
}
