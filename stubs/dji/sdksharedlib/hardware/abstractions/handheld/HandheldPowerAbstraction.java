// Stand-in for the drone SDK's internal class HandheldPowerAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.handheld;

public class HandheldPowerAbstraction {
}
