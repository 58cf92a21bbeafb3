// Stand-in for the drone SDK's internal class CameraVersionComponent (the SDK's internals are not available here).
package dji.internal.version;

public class CameraVersionComponent {
}
