// Stand-in for the drone SDK's class ThermalExternalSceneSettings, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The external scene values the thermal camera uses for its measurements. */
public class ThermalExternalSceneSettings {
    private final float atmosphereTemperature;
    private final float atmosphereTransmissionCoefficient;
    private final float backgroundTemperature;
    private final float sceneEmissivity;
    private final float windowReflection;
    private final float windowReflectedTemperature;
    private final float windowTemperature;
    private final float windowTransmissionCoefficient;

    public ThermalExternalSceneSettings(float atmosphereTemperature, float atmosphereTransmissionCoefficient, float backgroundTemperature, float sceneEmissivity, float windowReflection, float windowReflectedTemperature, float windowTemperature, float windowTransmissionCoefficient) {
        this.atmosphereTemperature = atmosphereTemperature;
        this.atmosphereTransmissionCoefficient = atmosphereTransmissionCoefficient;
        this.backgroundTemperature = backgroundTemperature;
        this.sceneEmissivity = sceneEmissivity;
        this.windowReflection = windowReflection;
        this.windowReflectedTemperature = windowReflectedTemperature;
        this.windowTemperature = windowTemperature;
        this.windowTransmissionCoefficient = windowTransmissionCoefficient;
    }

    public interface Callback {
        void onUpdate(ThermalExternalSceneSettings settings);
    }
}
