// Stand-in for the drone SDK's internal class FlightStateDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class FlightStateDiagnosticsHandler {
}
