// Stand-in for the drone SDK's internal class LogDialog (the SDK's internals are not available here).
package dji.log;

public class LogDialog {
}
