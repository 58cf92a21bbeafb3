// Stand-in for the drone SDK's internal class AlbumManager (the SDK's internals are not available here).
package dji.logic.album.manager;

import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.config.P3.Ccode;
import dji.midware.interfaces.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums of the product's cameras, one per camera id. The stand-in device keeps no media: an
 * album lists the files it holds (none) and has no data to hand out, so every fetch fails.
 */
public class AlbumManager {
    private final Map<Integer, CameraAlbum> albums = new HashMap<>();

    public synchronized CameraAlbum getCameraAlbum(int cameraId) {
        CameraAlbum album = albums.get(cameraId);
        if (album == null) {
            album = new CameraAlbum();
            albums.put(cameraId, album);
        }
        return album;
    }

    /** Stops the albums' downloads; the stand-in runs none, so none is left running. */
    public void stop() {
    }

    /** One camera's album. CameraAlbum is a name of this stand-in's own (the repo never names the type). */
    public static class CameraAlbum {
        private final List<DJIAlbumFileInfo> files = new ArrayList<>();

        public void pullFileList(AlbumCallbacks.PullListener<DJIAlbumDirInfo> listener) {
            pullFileListFrom(listener, 0);
        }

        /** Lists the files from the given index on. */
        public void pullFileListFrom(AlbumCallbacks.PullListener<DJIAlbumDirInfo> listener, int start) {
            List<DJIAlbumFileInfo> found = new ArrayList<>();
            synchronized (files) {
                for (DJIAlbumFileInfo info : files) {
                    if (info.index >= start) {
                        found.add(info);
                    }
                }
            }
            listener.onStart();
            listener.onSuccess(new DJIAlbumDirInfo(found));
        }

        public void pullPreviewImage(DJIAlbumFileInfo info, AlbumCallbacks.PullListener<DJIAlbumFile> listener) {
            listener.onStart();
            listener.onFailure(DJIAlbumPullErrorType.NO_SUCH_FILE);
        }

        public void downloadThumbnail(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadPreviewImage(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadMediaData(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadExif(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadPanoThumbnail(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadPanoPreviewImage(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadPanoMediaData(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadAircraftPanoMediaData(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadBokehThumbnail(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadBokehPreviewImage(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        public void downloadBokehMediaData(DJIAlbumFileInfo info, DataCallback callback) {
            noData(callback);
        }

        /** Stops this album's download; the stand-in runs none. */
        public void stopDownload() {
        }

        private static void noData(DataCallback callback) {
            callback.onFailure(Ccode.UNDEFINED);
        }
    }
}
