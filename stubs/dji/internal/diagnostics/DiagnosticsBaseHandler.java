// Stand-in for the drone SDK's internal class DiagnosticsBaseHandler (the SDK's internals are not available here).
package dji.internal.diagnostics;

import dji.sdk.base.DJIDiagnostics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A source of diagnostics. Subclasses watch some state, answer getDiagnostics from it and tell the
 * context when it changed (notifyStateChanged / notifyChanged / notifyDiagnosticsChanged).
 */
public class DiagnosticsBaseHandler {
    private final DiagnosticsContext diagnosticsContext;

    public DiagnosticsBaseHandler(DiagnosticsContext diagnosticsContext) {
        this.diagnosticsContext = diagnosticsContext;
    }

    /** This handler's current diagnostics; a handler that watches nothing has none. */
    public List<DJIDiagnostics> getDiagnostics() {
        return new ArrayList<DJIDiagnostics>();
    }

    /** Whether the current flags equal the last ones, position by position. */
    public static boolean isSameStatus(boolean[] current, boolean[] last) {
        return Arrays.equals(current, last);
    }

    protected boolean isSameState(boolean[] current, boolean[] last) {
        return isSameStatus(current, last);
    }

    protected void notifyStateChanged() {
        notifyDiagnosticsChanged();
    }

    protected void notifyChanged() {
        notifyDiagnosticsChanged();
    }

    protected void notifyDiagnosticsChanged() {
        if (diagnosticsContext != null) {
            diagnosticsContext.onDiagnosisUpdate();
        }
    }
}
