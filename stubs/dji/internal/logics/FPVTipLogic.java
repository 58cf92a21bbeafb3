// Stand-in for the drone SDK's internal class FPVTipLogic (the SDK's internals are not available here).
package dji.internal.logics;

public class FPVTipLogic {
}
