package dji.sdk.base;

import java.util.List;

/**
 * An immutable diagnostic entry. Two entries are equal when code, reason, solution and component
 * index all match.
 */
public class DJIDiagnostics {

    private final int code;

    private final String reason;

    private final String solution;

    private final int componentIndex;

    /**
     * The component index defaults to 0.
     */
    public DJIDiagnostics(int code, String reason, String solution) {
        this(code, reason, solution, 0);
    }

    /**
     * Constructor
     *
     * @param code           Diagnostic code
     * @param reason         Diagnostic reason
     * @param solution       Diagnostic solution
     * @param componentIndex index of the product component
     */
    public DJIDiagnostics(int code, String reason, String solution, int componentIndex) {
        this.code = code;
        this.reason = reason;
        this.solution = solution;
        this.componentIndex = componentIndex;
    }

    @Override
    public boolean equals(Object diagnostics) {
        return diagnostics instanceof DJIDiagnostics && ((DJIDiagnostics) diagnostics).code
                == this.code
                && (this.reason == null ? ((DJIDiagnostics) diagnostics).getReason() == null
                        : this.reason.equals(((DJIDiagnostics) diagnostics).getReason()))
                && (this.solution == null ? ((DJIDiagnostics) diagnostics).getSolution() == null
                        : this.solution.equals(((DJIDiagnostics) diagnostics).getSolution()))
                && this.componentIndex == ((DJIDiagnostics) diagnostics).getComponentIndex();
    }

    /**
     * Get the warning code.
     *
     * @return The code of the warning.
     */
    public int getCode() {
        return code;
    }

    /**
     * Get the component index
     *
     * @return Index of the product component
     */
    public int getComponentIndex() {
        return this.componentIndex;
    }

    /**
     * Get the warning reason.
     *
     * @return The reason of the warning.
     */
    public String getReason() {
        return reason;
    }

    /**
     * Get the warning solution.
     *
     * @return The solution of the warning.
     */
    public String getSolution() {
        return solution;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. For example, code 2, index 1 and null reason and
        // solution give 2*31+1 = 63, then 63*31 = 1953, then 1953*31 = 60543.
        int result = (this.code * 31) + this.componentIndex;
        result = (result * 31) + ((this.reason != null) ? this.reason.hashCode() : 0);
        result = (result * 31) + ((this.solution != null) ? this.solution.hashCode() : 0);
        return result;
    }

    public interface DiagnosticsInformationCallback {
        void onUpdate(List<DJIDiagnostics> list);
    }
}
