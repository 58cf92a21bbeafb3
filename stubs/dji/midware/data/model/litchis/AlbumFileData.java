// Stand-in for the drone SDK's internal class AlbumFileData (the SDK's internals are not available here).
package dji.midware.data.model.litchis;

public class AlbumFileData {
}
