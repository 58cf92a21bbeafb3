// Stand-in for the drone SDK's class LEDCommand, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

public class LEDCommand {
}
