// Stand-in for the drone SDK's internal class HdAlbumListListener (the SDK's internals are not available here).
package dji.midware.media.HD;

public class HdAlbumListListener {
}
