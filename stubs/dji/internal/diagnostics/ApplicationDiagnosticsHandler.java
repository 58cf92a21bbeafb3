// Stand-in for the drone SDK's internal class ApplicationDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class ApplicationDiagnosticsHandler extends DiagnosticsBaseHandler {
    public ApplicationDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
    }
}
