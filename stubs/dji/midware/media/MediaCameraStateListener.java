// Stand-in for the drone SDK's internal class MediaCameraStateListener (the SDK's internals are not available here).
package dji.midware.media;

public class MediaCameraStateListener {
}
