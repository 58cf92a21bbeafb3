// Stand-in for the drone SDK's internal class AlbumListData (the SDK's internals are not available here).
package dji.midware.data.model.litchis;

public class AlbumListData {
}
