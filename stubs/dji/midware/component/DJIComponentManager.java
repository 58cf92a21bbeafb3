// Stand-in for the drone SDK's internal class DJIComponentManager (the SDK's internals are not available here).
package dji.midware.component;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the types of the connected product's platform, cameras, gimbal and remote controller.
 * It holds the types it was told (the setters); with nothing connected each answers None. A type
 * that changes is posted on the default bus (HardwareEvents and the components listen).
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
        GD600,
        /** The stand-in's own name for the folding drone's built-in camera (the stand-in aircraft's). */
        FoldingDrone,
        /** The stand-in's own name for the Spark's built-in camera (the stand-in aircraft's as a Spark). */
        Spark;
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
    public void setPlatformType(PlatformType type) {
        PlatformType newType = type == null ? PlatformType.None : type;
        synchronized (this) {
            if (newType == platformType) {
                return;
            }
            platformType = newType;
            if (platformType != PlatformType.None) {
                lastPlatformType = platformType;
            }
        }
        EventBus.getDefault().post(newType);
    }

    /** The same as setPlatformType. */
    public void updatePlatformType(PlatformType type) {
        setPlatformType(type);
    }

    /** The type of the camera in slot index; None if that slot is empty. */
    public synchronized CameraComponentType getCameraComponentType(int index) {
        CameraComponentType type = cameraComponentTypes.get(index);
        return type == null ? CameraComponentType.None : type;
    }

    public void setCameraComponentType(int index, CameraComponentType type) {
        CameraComponentType newType = type == null ? CameraComponentType.None : type;
        synchronized (this) {
            if (cameraComponentTypes.put(index, newType) == newType) {
                return;
            }
        }
        EventBus.getDefault().post(newType);
    }

    public synchronized GimbalComponentType getGimbalComponentType() {
        return gimbalComponentType;
    }

    public void setGimbalComponentType(GimbalComponentType type) {
        GimbalComponentType newType = type == null ? GimbalComponentType.None : type;
        synchronized (this) {
            if (newType == gimbalComponentType) {
                return;
            }
            gimbalComponentType = newType;
        }
        EventBus.getDefault().post(newType);
    }

    public synchronized RcComponentType getRcComponentType() {
        return rcComponentType;
    }

    public void setRcComponentType(RcComponentType type) {
        RcComponentType newType = type == null ? RcComponentType.None : type;
        synchronized (this) {
            if (newType == rcComponentType) {
                return;
            }
            rcComponentType = newType;
        }
        EventBus.getDefault().post(newType);
    }
}
