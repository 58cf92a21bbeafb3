/*
 * Decodes a received status buffer into a mode byte, an item count, an enabled flag and a list of
 * per-item records, all read through the inherited get(offset, size, type). One instance is shared
 * through getInstance, so every caller reads the same buffer.
 */
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.DataBase;

import java.util.ArrayList;
import java.util.List;

public class GetTrackingStatus extends DataBase {
    private static GetTrackingStatus instance;

    public static GetTrackingStatus getInstance() {
        if (instance == null) {
            instance = new GetTrackingStatus();
        }
        return instance;
    }
    private GetTrackingStatus() {}
    public int getMode() {
        return get(0, 1, Integer.class);
    }
    public int getCount() {
        return get(1, 1, Integer.class);
    }
    public boolean isEnabled() {
        // True only when the byte is exactly 1; any other value counts as disabled.
        return get(2, 1, Integer.class) == 1;
    }
    public List<TrackingItem> getItems() {
        // After the three header bytes, each item takes 30 bytes: seven 4-byte floats, then a code
        // byte and a level byte. With count 2, items start at offsets 3 and 33 and the data ends
        // at 63.
        int count = getCount();
        List<TrackingItem> items = new ArrayList<TrackingItem>(count);

        int offset = 3;
        for (int i = 0; i < count; ++i) {
            float[] bounds = new float[7];
            for (int j = 0; j < bounds.length; ++j) {
                float value = get(offset, 4, Float.class);
                offset += 4;
                bounds[j] = value;
            }
            int code = get(offset++, 1, Integer.class);
            int level = get(offset++, 1, Integer.class);
            items.add(new TrackingItem(bounds, code, level));
        }
        return items;
    }
    @Override
    protected void doPack() {
    }

    public static class TrackingItem {
        public float[] values;
        public int code;
        public int level;

        public TrackingItem(float[] values, int code, int level) {
            this.values = values;
            this.code = code;
            this.level = level;
        }
    }
}
