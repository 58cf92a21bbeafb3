// Stand-in for the drone SDK's internal class CenterBoardDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class CenterBoardDiagnosticsHandler {
}
