// Stand-in for the drone SDK's internal class MaxMcsLogic (the SDK's internals are not available here).
package dji.logic.bandwidth;

public class MaxMcsLogic {
}
