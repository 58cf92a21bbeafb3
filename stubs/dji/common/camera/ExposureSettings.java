// Stand-in for the drone SDK's class ExposureSettings, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** Aperture, shutter speed, ISO and exposure compensation as one camera push reported them. */
public class ExposureSettings {
    private final SettingsDefinitions.Aperture aperture;
    private final SettingsDefinitions.ShutterSpeed shutterSpeed;
    private final SettingsDefinitions.ISO iso;
    private final SettingsDefinitions.ExposureCompensation exposureCompensation;

    public ExposureSettings(SettingsDefinitions.Aperture aperture, SettingsDefinitions.ShutterSpeed shutterSpeed, SettingsDefinitions.ISO iso, SettingsDefinitions.ExposureCompensation exposureCompensation) {
        this.aperture = aperture;
        this.shutterSpeed = shutterSpeed;
        this.iso = iso;
        this.exposureCompensation = exposureCompensation;
    }

    public interface Callback {
        void onUpdate(ExposureSettings settings);
    }
}
