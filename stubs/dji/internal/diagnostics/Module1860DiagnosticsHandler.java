// Stand-in for the drone SDK's internal class Module1860DiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class Module1860DiagnosticsHandler {
}
