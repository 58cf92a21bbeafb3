/*
 * Gathers the current entries of a caller-supplied set of handlers into one list and hands it to a
 * callback through CallbackDispatcher. The single instance is created lazily on the first
 * getInstance call.
 */
package dji.internal.diagnostics;

import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.base.DJIDiagnostics;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsManager {
    private static String TAG = "DJIDiagnosticsManager";
    private static DiagnosticsManager instance;

    private DiagnosticsManager() {
    }

    public static DiagnosticsManager getInstance() {
        if (instance == null) {
            instance = new DiagnosticsManager();
        }
        return instance;
    }

    public void queryDiagnostics(final List<DiagnosticsBaseHandler> handlers,
                                 final DJIDiagnostics.DiagnosticsInformationCallback callback) {
        // A null callback, or a null or empty handler list, ends the query without ever invoking
        // the callback.
        if (callback == null || handlers == null || handlers.size() <= 0) {
            return;
        }
        final ArrayList<DJIDiagnostics> result = new ArrayList<DJIDiagnostics>();
        for (DiagnosticsBaseHandler handler : handlers) {
            if (handler != null) {
                // Null handlers are skipped, and so are null results from handlers whose resources
                // are unavailable, so the delivered list may be empty.
                List<DJIDiagnostics> errors = handler.getDiagnostics();
                if (errors != null) {
                    result.addAll(errors);
                }
            }
        }
        // The list is built on the calling thread; only the onUpdate call is posted through the
        // dispatcher.
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(result);
            }
        });
    }
}
