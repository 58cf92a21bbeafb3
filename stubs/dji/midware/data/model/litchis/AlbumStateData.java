// Stand-in for the drone SDK's internal class AlbumStateData (the SDK's internals are not available here).
package dji.midware.data.model.litchis;

public class AlbumStateData {
}
