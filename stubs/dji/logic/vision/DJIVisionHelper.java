// Stand-in for the drone SDK's internal class DJIVisionHelper (the SDK's internals are not available here).
package dji.logic.vision;

public class DJIVisionHelper {
}
