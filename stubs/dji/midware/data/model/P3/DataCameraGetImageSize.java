// Stand-in for the drone SDK's internal class DataCameraGetImageSize (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The camera image-size query; holds the size and ratio enums its callers name (no constants named). */
public class DataCameraGetImageSize extends dji.midware.data.manager.P3.DataBase {
    public enum SizeType {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    public enum RatioType {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }
}
