// Stand-in for the drone SDK's class ResolutionAndFrameRate, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** A video resolution together with a frame rate. */
public class ResolutionAndFrameRate {
    private final SettingsDefinitions.VideoResolution resolution;
    private final SettingsDefinitions.VideoFrameRate frameRate;

    public ResolutionAndFrameRate(SettingsDefinitions.VideoResolution resolution, SettingsDefinitions.VideoFrameRate frameRate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
    }

    public SettingsDefinitions.VideoResolution getResolution() {
        return resolution;
    }

    public SettingsDefinitions.VideoFrameRate getFrameRate() {
        return frameRate;
    }
}
