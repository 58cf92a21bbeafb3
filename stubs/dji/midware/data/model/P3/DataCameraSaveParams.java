// Stand-in for the drone SDK's internal class DataCameraSaveParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The camera save-settings request; holds the user-slot enum its callers name. */
public class DataCameraSaveParams extends dji.midware.data.manager.P3.DataBase {
    public enum USER {
        USER1;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }
}
