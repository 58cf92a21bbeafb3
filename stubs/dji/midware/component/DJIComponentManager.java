// Stand-in for the drone SDK's internal class DJIComponentManager (the SDK's internals are not available here).
package dji.midware.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the types of the connected product's platform, cameras, gimbal and remote controller.
 * It holds the types it was told (the setters); with nothing connected each answers None.
 */
public class DJIComponentManager {
    public enum CameraComponentType {
        None,
        X3,
        X5,
        X5R,
        Z3,
        X4S,
        X5S,
        TAU336,
        TAU640,
        GD600;
    }

    public enum GimbalComponentType {
        None,
        Ronin;
    }

    public enum PlatformType {
        None,
        Unknown,
        P3s,
        P3x,
        P3c,
        P3w,
        P4,
        P4P,
        P4A,
        Inspire,
        Inspire2,
        M100,
        M600,
        M600Pro,
        M200,
        M210,
        M210RTK,
        OSMO,
        OSMOMobile,
        Spark,
        FoldingDrone;
    }

    public enum RcComponentType {
        None,
        P3P4,
        P3c,
        P3w,
        P4P,
        P4A,
        Inspire,
        Inspire2,
        LB2,
        Spark,
        FoldingDrone,
        Cendence;
    }

    private static DJIComponentManager instance;

    private PlatformType platformType = PlatformType.None;
    private PlatformType lastPlatformType = PlatformType.None;
    private final Map<Integer, CameraComponentType> cameraComponentTypes = new HashMap<>();
    private GimbalComponentType gimbalComponentType = GimbalComponentType.None;
    private RcComponentType rcComponentType = RcComponentType.None;

    public static synchronized DJIComponentManager getInstance() {
        if (instance == null) {
            instance = new DJIComponentManager();
        }
        return instance;
    }

    public synchronized PlatformType getPlatformType() {
        return platformType;
    }

    /** The last platform type other than None that was set (None if there was none). */
    public synchronized PlatformType getLastPlatformType() {
        return lastPlatformType;
    }

    /** A null type counts as None. */
    public synchronized void setPlatformType(PlatformType type) {
        platformType = type == null ? PlatformType.None : type;
        if (platformType != PlatformType.None) {
            lastPlatformType = platformType;
        }
    }

    /** The type of the camera in slot index; None if that slot is empty. */
    public synchronized CameraComponentType getCameraComponentType(int index) {
        CameraComponentType type = cameraComponentTypes.get(index);
        return type == null ? CameraComponentType.None : type;
    }

    public synchronized void setCameraComponentType(int index, CameraComponentType type) {
        cameraComponentTypes.put(index, type == null ? CameraComponentType.None : type);
    }

    public synchronized GimbalComponentType getGimbalComponentType() {
        return gimbalComponentType;
    }

    public synchronized void setGimbalComponentType(GimbalComponentType type) {
        gimbalComponentType = type == null ? GimbalComponentType.None : type;
    }

    public synchronized RcComponentType getRcComponentType() {
        return rcComponentType;
    }

    public synchronized void setRcComponentType(RcComponentType type) {
        rcComponentType = type == null ? RcComponentType.None : type;
    }
}
