// Stand-in for the drone SDK's internal class DJISendPackWatcher (the SDK's internals are not available here).
package dji.log;

public class DJISendPackWatcher {
}
