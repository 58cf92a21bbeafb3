// Stand-in for the drone SDK's internal class DJIAlbumDirInfo (the SDK's internals are not available here).
package dji.logic.album.model;

import java.util.List;

/** The answer to a file-list pull: the files it found. */
public class DJIAlbumDirInfo {
    public final List<DJIAlbumFileInfo> fileInfoList;

    public DJIAlbumDirInfo(List<DJIAlbumFileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }
}
