// Stand-in for the drone SDK's internal interface DiagnosticsContext (the SDK's internals are not available here).
package dji.internal.diagnostics;

/** Where a diagnostics handler reports that its diagnostics changed. */
public interface DiagnosticsContext {
    void onDiagnosisUpdate();
}
