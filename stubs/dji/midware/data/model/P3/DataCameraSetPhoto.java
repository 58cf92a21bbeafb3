// Stand-in for the drone SDK's internal class DataCameraSetPhoto (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera photo-type request; holds the type enum its callers name.
 */
public class DataCameraSetPhoto extends dji.midware.data.manager.P3.DataBase {
    public enum TYPE {
        APP_FULLVIEW;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static TYPE find(int value) {
            for (TYPE v : values()) {
                if (v.value() == value) {
                    return v;
                }
            }
            return null;
        }
    }
}
