// Stand-in for the drone SDK's class PhotoTimeLapseSettings, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

public class PhotoTimeLapseSettings {
}
