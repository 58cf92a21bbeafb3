// Stand-in for the drone SDK's internal class AirLinkDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class AirLinkDiagnosticsHandler extends DiagnosticsBaseHandler {
    public AirLinkDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
    }
}
