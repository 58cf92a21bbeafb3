// Stand-in for the drone SDK's internal class BatteryDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class BatteryDiagnosticsHandler {
}
