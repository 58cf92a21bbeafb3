// Stand-in for the drone SDK's internal class FlyForbid (the SDK's internals are not available here).
package dji.midware.natives;

/** Stands in for the native fly-zone library, which is not here; its hidden string answers empty. */
public class FlyForbid {
    public static String native_getFlyfrbDbAc() {
        return "";
    }
}
