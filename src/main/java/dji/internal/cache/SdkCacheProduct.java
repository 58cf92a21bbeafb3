/*
 * Keeps one cache component per Key, each created reflectively from the class its key names.
 * initComponents builds, inits and stores them, then adds a camera list whose slot 1 is an extra
 * camera; getComponent reads from both, and releaseComponents releases and clears them.
 */
package dji.internal.cache;

import dji.internal.cache.base.CacheBase;
import dji.internal.cache.component.Battery;
import dji.internal.cache.component.Camera;
import dji.internal.cache.component.FlightController;
import dji.internal.cache.component.GimbalComponent;
import dji.internal.cache.component.RemoteControllerComponent;

import java.util.ArrayList;
import java.util.List;

public class SdkCacheProduct extends CacheBase<SdkCacheProduct.Key> {

    public static SdkCacheProduct getInstance() {
        return (SdkCacheProduct) SdkCacheCenter.getInstance().getCache(SdkCacheCenter.Key.Product);
    }

    public enum Key {
        Battery(Battery.class),
        Camera(Camera.class),
        FlightController(FlightController.class),
        Gimbal(GimbalComponent.class),
        RemoteController(RemoteControllerComponent.class),;

        private Class clazz;

        Key(Class clazz) {
            this.clazz = clazz;
        }

        public Class getClazz() {
            return this.clazz;
        }
    }

    private List<Camera> cameras;

    /**
     * Index 0 returns the value stored under the key, and index 1 returns only the extra camera;
     * any other pair, e.g. (Gimbal, 1), (Camera, 2) or a negative index, gives null.
     */
    public Object getComponent(Key key, int index) {

        if (index < 0) {
            return null;
        }

        if (index == 0) {
            return getValue(key);
        } else if (key == Key.Camera && index == 1) {
            return cameras.size() > 1 ? cameras.get(1) : null;
        } else {
            return null;
        }
    }

    public void initComponents() {

        for (Key key : Key.values()) {
            Class clazz = key.getClazz();

            try {
                // Needs a public no-argument constructor; any failure here is caught below and
                // printed, and that key is left unstored.
                dji.internal.cache.CacheComponent component = (dji.internal.cache.CacheComponent) clazz.newInstance();
                component.init();

                putValue(key, component);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Slot 0 repeats the Key.Camera value, so only slot 1 needs its own init and release.
        cameras = new ArrayList<Camera>();
        cameras.add((Camera) getValue(Key.Camera));
        Camera secondCamera = new Camera();
        ((CacheComponent) secondCamera).init();
        cameras.add(secondCamera);
    }

    public void releaseComponents() {
        for (Key key : Key.values()) {
            Object component = getValue(key);
            if (component != null && component instanceof dji.internal.cache.CacheComponent) {
                ((CacheComponent) component).release();
            }
        }

        if (cameras != null) {
            // Slot 0 was already released by the loop above as the Key.Camera value.
            if (cameras.size() > 1 && cameras.get(1) != null) {
                ((CacheComponent) cameras.get(1)).release();
            }
            cameras.clear();
        }

        clearValues();
    }
}
