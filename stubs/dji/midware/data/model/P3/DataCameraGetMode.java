// Stand-in for the drone SDK's internal class DataCameraGetMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera mode request; holds the mode enum its callers name.
 */
public class DataCameraGetMode extends dji.midware.data.manager.P3.DataBase {
    public enum MODE {
        TAKEPHOTO, RECORD, PLAYBACK;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }
}
