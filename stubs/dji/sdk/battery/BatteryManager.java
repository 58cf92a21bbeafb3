// Stand-in for the drone SDK's class BatteryManager, missing from this repo (the SDK's internals are not available here).
package dji.sdk.battery;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the aircraft's battery is in a normal state, and who wants to hear when that changes.
 * setBatteryNormal is where the state comes in; each change is told to the listeners.
 */
public class BatteryManager {
    private static final BatteryManager INSTANCE = new BatteryManager();

    private final List<BatteryListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean batteryNormal = true;

    public static BatteryManager getInstance() {
        return INSTANCE;
    }

    /** Starts from a normal battery. */
    public void init() {
        batteryNormal = true;
    }

    public void addListener(BatteryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isBatteryNormal() {
        return batteryNormal;
    }

    public void setBatteryNormal(boolean normal) {
        if (batteryNormal == normal) {
            return;
        }
        batteryNormal = normal;
        BatteryChangeEvent event = new BatteryChangeEvent(normal);
        for (BatteryListener listener : listeners) {
            listener.onBatteryChanged(event);
        }
    }

    /** One change of the battery state. */
    public static class BatteryChangeEvent {
        private final boolean normal;

        public BatteryChangeEvent(boolean normal) {
            this.normal = normal;
        }
    }

    public interface BatteryListener {
        void onBatteryChanged(BatteryChangeEvent event);

        void onBatteryStatusUpdate();
    }
}
