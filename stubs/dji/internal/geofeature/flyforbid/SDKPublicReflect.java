// Stand-in for the drone SDK's internal class SDKPublicReflect (the SDK's internals are not available here).
package dji.internal.geofeature.flyforbid;

/** Prepares the fly-zone code's access to the SDK's public classes; nothing to prepare here. */
public class SDKPublicReflect {

    private static final SDKPublicReflect INSTANCE = new SDKPublicReflect();

    public static SDKPublicReflect getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
