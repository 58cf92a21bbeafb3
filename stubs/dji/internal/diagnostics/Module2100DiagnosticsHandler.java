// Stand-in for the drone SDK's internal class Module2100DiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class Module2100DiagnosticsHandler {
}
