// Stand-in for the drone SDK's internal class Camera (the SDK's internals are not available here).
package dji.internal.cache.component;

public class Camera {
}
