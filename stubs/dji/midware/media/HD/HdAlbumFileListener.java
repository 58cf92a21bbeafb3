// Stand-in for the drone SDK's internal class HdAlbumFileListener (the SDK's internals are not available here).
package dji.midware.media.HD;

public class HdAlbumFileListener {
}
