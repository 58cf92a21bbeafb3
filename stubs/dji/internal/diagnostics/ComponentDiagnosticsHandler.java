// Stand-in for the drone SDK's internal class ComponentDiagnosticsHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

public class ComponentDiagnosticsHandler extends DiagnosticsBaseHandler {
    public ComponentDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
    }
}
