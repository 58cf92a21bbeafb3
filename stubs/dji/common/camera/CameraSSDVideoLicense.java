// Stand-in for the drone SDK's class CameraSSDVideoLicense, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

public class CameraSSDVideoLicense {
}
