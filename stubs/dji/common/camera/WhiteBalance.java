// Stand-in for the drone SDK's class WhiteBalance, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

public class WhiteBalance {
}
