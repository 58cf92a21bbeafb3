// Stand-in for the drone SDK's class SettingsDefinitions, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

public class SettingsDefinitions {
    public static class AntiFlickerFrequency {
    }

    /** An aperture as the camera reports it (the protocol number, kept as it came). */
    public static class Aperture {
        private final int value;

        private Aperture(int value) {
            this.value = value;
        }

        public static Aperture find(int value) {
            return new Aperture(value);
        }
    }

    /**
     * The camera's work mode. Values: the repo's own mapping (CameraImpl reports a protocol 2 as
     * 4 when the media-download flag is set); the other values are this stand-in's.
     */
    public enum CameraMode {
        SHOOT_PHOTO(0),
        RECORD_VIDEO(1),
        MEDIA_DOWNLOAD(4);

        private final int value;

        CameraMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** The mode with this value, or null when there is none. */
        public static CameraMode find(int value) {
            for (CameraMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /** Camera models; this stand-in's own numbering: a constant's value is its position. */
    public enum CameraType {
        DJICameraTypeFC6310,
        DJICameraTypeFC6510,
        DJICameraTypeFC6520;

        public int value() {
            return ordinal();
        }
    }

    public static class CustomSettingsProfile {
    }

    public static class DigitalFilter {
    }

    /** An exposure compensation as the camera reports it (the protocol number, kept as it came). */
    public static class ExposureCompensation {
        private final int value;

        public ExposureCompensation(int value) {
            this.value = value;
        }
    }

    public static class ExposureMode {
    }

    public static class FileIndexMode {
    }

    /** Focus modes; this stand-in's own numbering: a constant's value is its position. */
    public enum FocusMode {
        AUTO,
        AFC;

        public int value() {
            return ordinal();
        }

        /** The mode with this value, or null when there is none. */
        public static FocusMode find(int value) {
            for (FocusMode mode : values()) {
                if (mode.value() == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /** A focus status as the camera reports it (the protocol number, kept as it came). */
    public static class FocusStatus {
        private final int value;

        private FocusStatus(int value) {
            this.value = value;
        }

        public static FocusStatus find(int value) {
            return new FocusStatus(value);
        }
    }

    /** An ISO as the camera reports it (the protocol number, kept as it came). */
    public static class ISO {
        private final int value;

        public ISO(int value) {
            this.value = value;
        }
    }

    public static class MeteringMode {
    }

    public static class OpticalZoomSpec {
    }

    /** A video's orientation; MediaFile takes the constant at the file's rotation (0 or 1). */
    public enum Orientation {
        LANDSCAPE,
        UNKNOWN;
    }

    public static class PhotoAEBCount {
    }

    public enum PhotoAspectRatio {
        RATIO_4_3;
    }

    public static class PhotoBurstCount {
    }

    public static class PhotoFileFormat {
    }

    public static class PhotoPanoramaMode {
    }

    /** Interval shooting: how many photos, how many seconds apart. */
    public static class PhotoTimeIntervalSettings {
        private final int captureCount;
        private final int timeIntervalInSeconds;

        public PhotoTimeIntervalSettings(int captureCount, int timeIntervalInSeconds) {
            this.captureCount = captureCount;
            this.timeIntervalInSeconds = timeIntervalInSeconds;
        }
    }

    public static class SSDVideoDigitalFilter {
    }

    /** Shoot-photo modes; this stand-in's own numbering: a constant's value is its position. */
    public enum ShootPhotoMode {
        SINGLE,
        INTERVAL;

        public int value() {
            return ordinal();
        }
    }

    /** A shutter speed as the camera reports it (the protocol numbers, kept as they came). */
    public static class ShutterSpeed {
        private final boolean reciprocal;
        private final int value;
        private final int decimal;

        public ShutterSpeed(boolean reciprocal, int value, int decimal) {
            this.reciprocal = reciprocal;
            this.value = value;
            this.decimal = decimal;
        }
    }

    public static class ThermalCustomExternalSceneSettingsProfile {
    }

    public static class ThermalDigitalZoomFactor {
    }

    public static class ThermalFFCMode {
    }

    public static class ThermalGainMode {
    }

    public static class ThermalIsothermUnit {
    }

    public static class ThermalPalette {
    }

    public static class ThermalProfile {
    }

    public static class ThermalROI {
    }

    public static class ThermalScene {
    }

    public static class VideoFileCompressionStandard {
    }

    public static class VideoFileFormat {
    }

    /** Frame rates; this stand-in's own numbering: a constant's value is its position. */
    public enum VideoFrameRate {
        FRAME_RATE_50_FPS,
        FRAME_RATE_59_DOT_940_FPS,
        UNKNOWN;

        public int value() {
            return ordinal();
        }

        /** The frame rate with this value, or UNKNOWN. */
        public static VideoFrameRate find(int value) {
            for (VideoFrameRate rate : values()) {
                if (rate.value() == value) {
                    return rate;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Video resolutions; this stand-in's own numbering: a constant's value is its position, so a
     * larger picture has a larger value (the app compares values with RESOLUTION_1920x1080's).
     */
    public enum VideoResolution {
        RESOLUTION_1280x720,
        RESOLUTION_1920x1080,
        RESOLUTION_3840x2160,
        RESOLUTION_4096x2160,
        UNKNOWN;

        public int value() {
            return ordinal();
        }
    }

    public enum VideoStandard {
        PAL;
    }

    public static class ZoomDirection {
    }

    public static class ZoomSpeed {
    }
}
