// Stand-in for the drone SDK's internal class DJIAlbumFileInfo (the SDK's internals are not available here).
package dji.logic.album.model;

import dji.logic.album.manager.litchis.DJIFileType;

import java.util.Locale;

/** One file of a camera's album: what the camera tells about it. Plain fields, set by their users. */
public class DJIAlbumFileInfo {
    public long createTime;
    public long createTimeOrg;
    public DJIFileType fileType;
    public int index;
    public int subIndex;
    public int groupNum;
    public long length;
    public float duration;
    public int frameRate;
    public int rotation;
    public VideoSize resolution = VideoSize.Unknown;

    /**
     * The video size of a file (MediaFile switches on it). VideoSize and Unknown are names of this
     * stand-in's own: the repo names only the four sizes; Unknown is the value until one is set.
     */
    public enum VideoSize {
        Size_1280_720p,
        Size_1920_1080p,
        Size_3840_2160p,
        Size_4096_2160p,
        Unknown;
    }

    /** This stand-in's own naming: a folder per kind of group, numbered by the file's index. */
    private String folderName(String kind) {
        return String.format(Locale.ENGLISH, "%s_%04d", kind, index);
    }

    private String fileName() {
        return String.format(Locale.ENGLISH, "%04d_%d", index, subIndex);
    }

    public String getFileSourcePath() {
        return "/" + fileName();
    }

    public String getPanoSourcePath() {
        return "/" + folderName("pano") + "/" + fileName();
    }

    public String getAircraftPanoFolderName() {
        return folderName("aircraft_pano");
    }

    public String getAircraftPanoSourcePath() {
        return "/" + getAircraftPanoFolderName() + "/" + fileName();
    }

    public String getBokehFolderName() {
        return folderName("bokeh");
    }

    public String getBokehSourcePath() {
        return "/" + getBokehFolderName() + "/" + fileName();
    }

    /** The file's name, in this stand-in's own naming (as in getFileSourcePath). */
    public String getFileName() {
        return fileName();
    }

    /** The file's name under the cache directory (MediaThreadManager.getCachePath()): its file name. */
    public String getCacheFileName() {
        return fileName();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
