// Stand-in for the drone SDK's class Capabilities, missing from this repo (the SDK's internals are not available here).
package dji.sdk.camera;

/** What a camera can do, for the camera at an index. */
public class Capabilities {

    private int cameraComponentIndex;

    public Capabilities(int cameraComponentIndex) {
        this.cameraComponentIndex = cameraComponentIndex;
    }

    public void setCameraComponentIndex(int index) {
        this.cameraComponentIndex = index;
    }

    /** Nothing is registered or held, so nothing is released. */
    public void destroy() {
    }
}
