/*
 * Represents one media file on a camera's storage and fetches its thumbnail, preview, full data,
 * sub-files and embedded custom information. Each public fetch method checks the connection and
 * the media type, builds a DJIAlbumFileInfo descriptor from the fields, and picks one private
 * download method per kind: plain, panorama, aircraft panorama or shallow focus. Every download
 * method runs as a task on the camera's worker through MediaThreadManager, locks the thread pool
 * under this file's name, gets the AlbumManager, and releases the lock on each completion path.
 * Results are stored in fields (bitmaps, cache paths, custom information) and reported through
 * CallbackDispatcher. Sub-file lists come either from a chained per-index query or from thumbnail
 * probes that walk downward until one succeeds.
 */
package dji.sdk.camera;

import android.graphics.Bitmap;
import android.text.TextUtils;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.camera.MediaThreadManager;
import dji.internal.util.FileUtils;
import dji.logic.album.manager.AlbumCacheManager;
import dji.logic.album.manager.AlbumManager;
import dji.logic.album.manager.litchis.DJIFileType;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.callback.DataCallback;
import dji.midware.component.DJIComponentManager;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetSpecialFileParams;
import dji.midware.util.LiveViewConfig;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The MediaFile object stores media file properties and media file data such as a thumbnail, a
 * preview image or the media data itself.
 * <p>
 * Media file data retrieval will be done through the methods declared on MediaFile.
 */
public class MediaFile implements Serializable {
    /**
     * Highest sub-index probed first when listing shallow-focus sub-files; if the first probe
     * succeeds the list holds 16 entries, sub-indices 0 to 15.
     */
    private static final int SIZE_BOKEH_GROUP = 15;
    /**
     * Attribute whose value readXMPInfo copies into customInformation; it is matched against the
     * full qualified attribute name, prefix included.
     */
    private static final String USER_CUSTOM_DESCRIPT_KEY = "drone-dji:SelfData";
    /**
     * Element tag whose attributes readXMPInfo searches for the custom information key.
     */
    private static final String USER_CUSTOM_PARSER_ELEMENT = "rdf:Description";
    /**
     * Closing marker of the XMP packet; the kept text runs up to and including it.
     */
    private static final String XMP_END_STRING = "</x:xmpmeta>";
    /**
     * Opening marker without its closing bracket, so the match still succeeds when attributes
     * follow the tag name.
     */
    private static final String XMP_START_STRING = "<x:xmpmeta";
    private static final long serialVersionUID = 1;
    private final String TAG = getClass().getSimpleName();
    /**
     * Camera-side file index; it is the numeric part of the generated name after the reduction in
     * generateFileName.
     */
    private int index;
    /**
     * Position within a panorama or shallow-focus group; zero means the generated name gets no
     * sub-index suffix.
     */
    private int subIndex;
    /**
     * Starting sub-index for the downward thumbnail probe that lists panorama sub-files on
     * platforms not matched by isHandled.
     */
    private int groupNum;
    /**
     * Accumulator for getSubMediaInfo; it is cleared when a chain starts at sub-index 0, and this
     * same list instance is handed to CallbackDispatcher when the chain ends.
     */
    private List<MediaFile> subMediaFileList = new CopyOnWriteArrayList<>();
    /**
     * Creation time shown by getDateCreated, which treats it as epoch milliseconds.
     */
    private long timeCreated;
    /**
     * Creation value in the camera's packed form, which parseTime unpacks; mediaInfoParseAlbumFile
     * copies it into every descriptor it builds.
     */
    protected long timeCreatedOrg;
    /**
     * Drives every routing choice in the fetch methods and supplies the file extension.
     */
    private MediaType mediaType;
    /**
     * Transient, like thumbnail below, so both bitmaps are null after deserialization and must be
     * fetched again.
     */
    private transient Bitmap preview;
    private transient Bitmap thumbnail;
    private float durationInSeconds;
    private long fileSize;
    private SettingsDefinitions.VideoFrameRate frameRate;
    private SettingsDefinitions.VideoResolution resolution;
    private String customInformation;
    private SettingsDefinitions.Orientation videoOrientation;
    /**
     * Starts true for album-built files and defaults to true in Builder; only setValid or the
     * builder change it.
     */
    private boolean valid;
    /**
     * Package-visible byte count reported to download listeners next to fileSize on every progress
     * and finish event.
     */
    long downloadedSize;
    /**
     * Set only by the path-keeping fetch variants; the other variants clear the album cache
     * instead of storing a path.
     */
    private String previewImageCachePath;
    /**
     * Descriptor from the camera album; when null, fetchThumbnail and fetchCustomInformation build
     * one from the fields and keep it, and later thumbnail fetches change its subIndex in place.
     */
    private DJIAlbumFileInfo albumFileInfo;
    /**
     * Selects the camera for the SDK cache key, the worker thread, the album manager and the
     * protocol id.
     */
    private int cameraIndex = 0;
    private String thumbnailCachePath;
    /**
     * Overwritten by each download task with the manager for cameraIndex and read only within that
     * task.
     */
    private AlbumManager albumManager;
    /**
     * Package-visible default output name, also used as the key for locking and unlocking the
     * media thread pool.
     */
    String fileName;

    /**
     * Copies every builder value unchanged; the file name is the only derived value, and it is
     * derived only when the builder's name is null or empty.
     */
    private MediaFile(Builder builder) {
        cameraIndex = builder.cameraIndex;
        fileSize = builder.fileSize;
        durationInSeconds = builder.durationInSeconds;
        frameRate = builder.frameRate;
        resolution = builder.resolution;
        albumFileInfo = builder.albumFileInfo;
        index = builder.index;
        subIndex = builder.subIndex;
        groupNum = builder.groupNum;
        mediaType = builder.mediaType;
        timeCreated = builder.timeCreated;
        timeCreatedOrg = builder.timeCreatedOrg;
        videoOrientation = builder.videoOrientation;
        valid = builder.valid;
        thumbnail = builder.thumbnail;
        preview = builder.previewImage;
        downloadedSize = builder.downloadedSize;
        customInformation = builder.customInformation;
        thumbnailCachePath = builder.thumbnailCachePath;
        previewImageCachePath = builder.previewImageCachePath;
        // The name comes after the field copies because generateFileName reads index, subIndex,
        // mediaType and cameraIndex; when no name is given, mediaType must be set on the builder.
        if (TextUtils.isEmpty(builder.fileName)) {
            generateFileName();
        } else {
            fileName = builder.fileName;
        }
    }

    /**
     * Builds from an album descriptor and keeps that object by reference, so the subIndex changes
     * fetchThumbnail makes are made on the caller's descriptor as well.
     */
    public MediaFile(DJIAlbumFileInfo albumFileInfo, int cameraIndex) {
        this.cameraIndex = cameraIndex;
        this.albumFileInfo = albumFileInfo;
        timeCreated = albumFileInfo.createTime;
        timeCreatedOrg = albumFileInfo.createTimeOrg;
        // The album type code is looked up in MediaType, so a code with no matching constant
        // becomes UNKNOWN.
        mediaType = MediaType.find(albumFileInfo.fileType.value());
        index = albumFileInfo.index;
        fileSize = albumFileInfo.length;
        frameRate = SettingsDefinitions.VideoFrameRate.find(albumFileInfo.frameRate);
        groupNum = albumFileInfo.groupNum;
        durationInSeconds = albumFileInfo.duration;
        subIndex = albumFileInfo.subIndex;
        // Only four album resolutions map to a VideoResolution; every other value becomes UNKNOWN.
        switch (albumFileInfo.resolution) {
            case Size_1280_720p:
                resolution = SettingsDefinitions.VideoResolution.RESOLUTION_1280x720;
                break;
            case Size_1920_1080p:
                resolution = SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080;
                break;
            case Size_3840_2160p:
                resolution = SettingsDefinitions.VideoResolution.RESOLUTION_3840x2160;
                break;
            case Size_4096_2160p:
                resolution = SettingsDefinitions.VideoResolution.RESOLUTION_4096x2160;
                break;
            default:
                resolution = SettingsDefinitions.VideoResolution.UNKNOWN;
        }
        // Non-video files are always landscape; for MOV and MP4 a rotation of 0 or 1 picks the
        // first or second Orientation constant, and anything above 1 becomes UNKNOWN.
        if (mediaType != MediaType.MOV && mediaType != MediaType.MP4) {
            videoOrientation = SettingsDefinitions.Orientation.LANDSCAPE;
        } else {
            if (albumFileInfo.rotation > 1) {
                videoOrientation = SettingsDefinitions.Orientation.UNKNOWN;
            } else {
                videoOrientation = SettingsDefinitions.Orientation.values()[albumFileInfo.rotation];
            }
        }
        // Unlike the builder path, this constructor never takes a name from outside: the name is
        // always derived.
        generateFileName();
        valid = true;
    }

    /**
     * Counts an aircraft panorama's sub-images by requesting the thumbnail at startIndex and
     * retrying one lower on failure. On the first success it returns placeholder files for
     * sub-indices 1 to startIndex, each with this file's index, camera and creation value; when
     * the attempt at 1 fails it reports MEDIA_NO_SUBMEDIA_FILES. Example: groupNum 6, with
     * thumbnails failing at 6 and 5 but found at 4, yields four entries, sub-indices 1 to 4.
     */
    private void checkAircraftPanoramaAvailableSubindex(final int startIndex, final CommonCallbacks.CompletionCallbackWith<List<MediaFile>> callback) {
        // Each attempt builds a fresh descriptor, so the probe's subIndex never touches
        // albumFileInfo.
        final DJIAlbumFileInfo djiAlbumFileInfo = this.mediaInfoParseAlbumFile();
        djiAlbumFileInfo.subIndex = startIndex;
        // Passing false keeps no cache path, so handleThumbnailFetch clears the album cache; it
        // also stores the probed bitmap as this file's thumbnail.
        this.downloadOneThumbnail(djiAlbumFileInfo, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    ArrayList files = new ArrayList();

                    for (int i = 1; i <= startIndex; ++i) {
                        // Placeholders carry only identity fields, and generateFileName gives them
                        // the suffixes _01, _02 and so on.
                        MediaFile file = (new Builder()).index(MediaFile.this.index).subIndex(i).mediaType(MediaType.PANORAMA).timeCreated(MediaFile.this.timeCreatedOrg).cameraIndex(MediaFile.this.cameraIndex).build();
                        files.add(file);
                    }

                    CallbackDispatcher.postCompletionSuccess(callback, files);
                } else if (startIndex > 1) {
                    // The next attempt builds its own descriptor at one below this one, which is
                    // what steps the probe down.
                    MediaFile.this.checkAircraftPanoramaAvailableSubindex(djiAlbumFileInfo.subIndex - 1, callback);
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJICameraError.MEDIA_NO_SUBMEDIA_FILES);
                }
            }
        }, false);
    }

    /**
     * Probes a shallow-focus group like the panorama variants, but the resulting list starts at
     * sub-index 0, so a success at startIndex yields startIndex + 1 entries. A failure starts
     * another attempt while startIndex is above 0; a failure at 0 reports MEDIA_NO_SUBMEDIA_FILES.
     */
    private void checkBokehAvailableSubindex(final int startIndex, final CommonCallbacks.CompletionCallbackWith<List<MediaFile>> callback) {
        final DJIAlbumFileInfo djiAlbumFileInfo = this.mediaInfoParseAlbumFile();
        djiAlbumFileInfo.subIndex = startIndex;
        // The bokeh thumbnail request stores the bitmap as this file's thumbnail on success, as
        // the other probes do.
        this.downloadBokehThumbnail(djiAlbumFileInfo, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    ArrayList files = new ArrayList();

                    for (int i = 0; i <= startIndex; ++i) {
                        // Entry 0 gets no sub-index suffix in its generated name; the rest get _01
                        // onward.
                        MediaFile file = (new Builder()).index(MediaFile.this.index).subIndex(i).mediaType(MediaType.SHALLOW_FOCUS).timeCreated(MediaFile.this.timeCreatedOrg).cameraIndex(MediaFile.this.cameraIndex).build();
                        files.add(file);
                    }

                    CallbackDispatcher.postCompletionSuccess(callback, files);
                } else if (startIndex > 0) {
                    MediaFile.this.checkBokehAvailableSubindex(djiAlbumFileInfo.subIndex - 1, callback);
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJICameraError.MEDIA_NO_SUBMEDIA_FILES);
                }
            }
        }, false);
    }

    /**
     * Probe used for panoramas on platforms matched by isHandled whose camera reports a version
     * below 4; fetchSubFileDataList starts it at 8. Example: thumbnails failing at 8 and 7 but
     * found at 6 produce sub-indices 1 to 6, and a failure at 1 reports MEDIA_NO_SUBMEDIA_FILES.
     */
    private void checkPanoramaAvailableSubindex(final int startIndex, final CommonCallbacks.CompletionCallbackWith<List<MediaFile>> callback) {
        final DJIAlbumFileInfo djiAlbumFileInfo = this.mediaInfoParseAlbumFile();
        djiAlbumFileInfo.subIndex = startIndex;
        this.downloadOnePanoThumbnail(djiAlbumFileInfo, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    ArrayList files = new ArrayList();

                    for (int i = 1; i <= startIndex; ++i) {
                        MediaFile file = (new Builder()).index(MediaFile.this.index).subIndex(i).mediaType(MediaType.PANORAMA).timeCreated(MediaFile.this.timeCreatedOrg).cameraIndex(MediaFile.this.cameraIndex).build();
                        files.add(file);
                    }

                    CallbackDispatcher.postCompletionSuccess(callback, files);
                } else if (startIndex > 1) {
                    // The next attempt uses one below the sub-index that just failed, with a fresh
                    // descriptor.
                    MediaFile.this.checkPanoramaAvailableSubindex(djiAlbumFileInfo.subIndex - 1, callback);
                } else {
                    CallbackDispatcher.postCompletionFailure(callback, DJICameraError.MEDIA_NO_SUBMEDIA_FILES);
                }

            }
        }, false);
    }

    /**
     * Downloads the preview image of a panorama taken by an aircraft camera.
     */
    private void downloadAircraftPanoPreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needPreviewImagePath) {

        // Runs on the worker for this camera, and the lock taken under this file's name is
        // released on each exit: no manager, success or failure. Any new branch must release it as
        // well, or the lock stays held for that name.
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            // A missing manager is reported as NOT_CONNECTED, separate from the service connection
            // check the fetch methods make.
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                // The aircraft panorama preview is always requested for sub-image 1, whatever
                // subIndex the descriptor held.
                djiAlbumFileInfo.subIndex = 1;
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadPreviewImage(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        // The bitmap and optional cache path are stored and the callback posted
                        // before the lock is released.
                        MediaFile.this.handlePreviewImageFetch(file, needPreviewImagePath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Fetches a shallow-focus group's thumbnail; the descriptor's subIndex is set to 1 before
     * every request, so the caller's value does not reach the camera.
     */
    private void downloadBokehThumbnail(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needThumbnailPath) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                djiAlbumFileInfo.subIndex = 1;
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadBokehThumbnail(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        MediaFile.this.handleThumbnailFetch(file, needThumbnailPath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Fetches a still image's EXIF data; the album returns a local file path, which readXMPInfo
     * trims, parses and reports on.
     */
    private void downloadEXIF(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback) {

        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadExif(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        // readXMPInfo posts the result itself, on success and on every error, so
                        // nothing else is posted here.
                        MediaFile.this.readXMPInfo((String) model, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Streams an aircraft panorama's data; the album reports string events, where progress
     * forwards sizes and finished reports dstDir joined with fileName. The fileName parameter
     * shadows the field, so the lock key has to be written as MediaFile.this.fileName.
     */
    private void downloadOneAirCraftPanoMediaData(final DJIAlbumFileInfo djiAlbumFileInfo, final String srcDir, final String dstDir, final String fileName, final DownloadListener<String> listener) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(MediaFile.this.fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadAircraftPanoMediaData(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        String result = (String) model;
                        // Only finished or a failure releases the lock; progress events keep it
                        // held while the transfer runs.
                        switch (result) {
                            case "progress":
                                if (listener != null) {
                                    listener.onProgress(fileSize, downloadedSize);
                                }
                                break;
                            case "finished":
                                if (listener != null) {
                                    // A rate of 0 is sent once at the end; during the transfer the
                                    // listener gets only onProgress.
                                    listener.onRateUpdate(fileSize, downloadedSize, 0);
                                    // The output path is plain string joining: dstDir
                                    // /sd/out/pano_0007 and name x.jpg give
                                    // /sd/out/pano_0007/x.jpg.
                                    CallbackDispatcher.postDownloadSuccess(listener, dstDir + "/" + fileName);
                                }

                                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        // Failures go directly to the listener on the calling thread rather than
                        // through CallbackDispatcher.
                        listener.onFailure(DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
                    }
                });
            }
        });
    }

    /**
     * Streams a shallow-focus group's data into the bokeh folder chosen by fetchFileData, with the
     * same event handling and lock key as the panorama download.
     */
    private void downloadOneBokehMediaData(final DJIAlbumFileInfo djiAlbumFileInfo, final String srcDir, final String dstDir, final String fileName, final DownloadListener<String> listener) {

        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(MediaFile.this.fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadBokehMediaData(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        String result = (String) model;
                        switch (result) {
                            case "progress":
                                if (listener != null) {
                                    listener.onProgress(fileSize, downloadedSize);
                                }
                                break;
                            case "finished":
                                if (listener != null) {
                                    listener.onRateUpdate(fileSize, downloadedSize, 0);
                                    CallbackDispatcher.postDownloadSuccess(listener, dstDir + "/" + fileName);
                                }

                                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        listener.onFailure(DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
                    }
                });
            }
        });
    }

    /**
     * Fetches a shallow-focus preview; it is requested at sub-index 0, whereas the panorama
     * previews use sub-index 1.
     */
    private void downloadOneBokehPreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needPreviewImagePath) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                // Overwrites the descriptor's subIndex, so the caller's value does not matter
                // here.
                djiAlbumFileInfo.subIndex = 0;
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadBokehPreviewImage(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        MediaFile.this.handlePreviewImageFetch(file, needPreviewImagePath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Whole-file download for every type other than panorama and shallow focus. The output name
     * arrives as dstFile, so fileName inside the task is the field, and the lock and unlock keys
     * match by name alone.
     */
    private void downloadOneMediaData(final DJIAlbumFileInfo srcFile, final String srcDir, final String dstDir, final String dstFile, final DownloadListener<String> listener) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(MediaFile.this.fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadMediaData(srcFile, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        String result = (String) model;
                        switch (result) {
                            case "progress":
                                if (listener != null) {
                                    listener.onProgress(fileSize, downloadedSize);
                                }
                                break;
                            case "finished":
                                if (listener != null) {
                                    listener.onRateUpdate(fileSize, downloadedSize, 0);
                                    // The listener receives dstDir joined with dstFile, for
                                    // example /sd/out and DJI-style name x.mov give /sd/out/x.mov.
                                    CallbackDispatcher.postDownloadSuccess(listener, dstDir + "/" + dstFile);
                                }

                                // This resolves to the field, the same key that was locked above.
                                MediaThreadManager.getInstance().unlockThreadPool(fileName);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        listener.onFailure(DJICameraError.getDJIError(ccode));

                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Streams a panorama's data on platforms matched by isHandled into the pano_ folder built by
     * fetchFileData; events and locking match the other data downloads.
     */
    private void downloadOnePanoMediaData(final DJIAlbumFileInfo djiAlbumFileInfo, final String srcDir, final String dstDir, final String fileName, final DownloadListener<String> listener) {

        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(MediaFile.this.fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadPanoMediaData(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        String result = (String) model;
                        switch (result) {
                            case "progress":
                                if (listener != null) {
                                    listener.onProgress(fileSize, downloadedSize);
                                }
                                break;
                            case "finished":
                                if (listener != null) {
                                    listener.onRateUpdate(fileSize, downloadedSize, 0);
                                    CallbackDispatcher.postDownloadSuccess(listener, dstDir + "/" + fileName);
                                }

                                MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        listener.onFailure(DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(MediaFile.this.fileName);

                    }
                });
            }
        });
    }

    /**
     * Fetches a panorama preview on platforms matched by isHandled, always at sub-image 1.
     */
    private void downloadOnePanoPreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needPreviewImagePath) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                djiAlbumFileInfo.subIndex = 1;
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadPanoPreviewImage(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        MediaFile.this.handlePreviewImageFetch(file, needPreviewImagePath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Fetches a panorama thumbnail at whatever subIndex the descriptor holds: fetchThumbnail sets
     * it to 1, while the panorama probe sets it to the candidate sub-index.
     */
    private void downloadOnePanoThumbnail(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needThumbnailPath) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadPanoThumbnail(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        MediaFile.this.handleThumbnailFetch(file, needThumbnailPath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Fetches the preview of a plain file using the descriptor exactly as given.
     */
    private void downloadOnePreviewImage(final DJIAlbumFileInfo djiAlbumFileInfo, final CommonCallbacks.CompletionCallback callback, final boolean needPreviewImagePath) {

        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadPreviewImage(djiAlbumFileInfo, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile file = (DJIAlbumFile) model;
                        MediaFile.this.handlePreviewImageFetch(file, needPreviewImagePath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Generic thumbnail request, used for plain files, aircraft panoramas and the aircraft
     * panorama probe; the descriptor's subIndex is sent unchanged.
     */
    private void downloadOneThumbnail(final DJIAlbumFileInfo info, final CommonCallbacks.CompletionCallback callback, final boolean needThumbnailPath) {
        MediaThreadManager.getInstance().executeOnThread(cameraIndex, () -> {
            MediaThreadManager.getInstance().lockThreadPool(fileName);
            albumManager = MediaThreadManager.getInstance().getPlayer(cameraIndex);
            if (albumManager == null) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                MediaThreadManager.getInstance().unlockThreadPool(fileName);
            } else {
                albumManager.getCameraAlbum(getCameraIdInProtocolByIndex()).downloadThumbnail(info, new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIAlbumFile djiAlbumFile = (DJIAlbumFile) model;
                        MediaFile.this.handleThumbnailFetch(djiAlbumFile, needThumbnailPath, callback);
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }

                    @Override
                    public void onFailure(Ccode errorCode) {
                        CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(errorCode));
                        MediaThreadManager.getInstance().unlockThreadPool(fileName);
                    }
                });
            }
        });
    }

    /**
     * Keeps only ASCII letters and digits, for example My Pic 1! becomes MyPic1.
     */
    private String filterFileName(String name) {
        return name.replaceAll("[^a-zA-Z0-9]", "").replaceAll("\\s+", "_");
    }

    /**
     * Builds the default name from index, subIndex and mediaType. For the three camera types
     * listed below only the low 16 bits of index count; the number is then reduced modulo 999 and
     * zero-padded to four digits, and a two-digit suffix is added when subIndex is above 0.
     * Example: index 74565 (0x12345), subIndex 2, JPEG on a listed camera gives 0x2345 = 9029,
     * 9029 % 999 = 38, so the name ends in _0038_02.jpeg; on any other camera 74565 % 999 = 639
     * gives _0639_02.jpeg.
     */
    private void generateFileName() {
        int fileIndex = index;
        // If the camera type is not yet in the SDK cache, the full index is used before the
        // modulo.
        DJISDKCacheParamValue cameraTypeValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getCameraKey(cameraIndex, "CameraType"));
        if (cameraTypeValue != null) {
            SettingsDefinitions.CameraType cameraType = (SettingsDefinitions.CameraType) cameraTypeValue.getData();
            if (cameraType == SettingsDefinitions.CameraType.DJICameraTypeFC6310 || cameraType == SettingsDefinitions.CameraType.DJICameraTypeFC6510 || cameraType == SettingsDefinitions.CameraType.DJICameraTypeFC6520) {
                fileIndex = index & 0xffff;
            }
        }

        fileIndex %= 999;
        if (subIndex > 0) {
            // The extension is the enum name in lower case, so RAW_DNG gives .raw_dng and
            // SHALLOW_FOCUS gives .shallow_focus.
            fileName = "DJI_" + String.format("%04d", fileIndex) + "_" + String.format("%02d", subIndex) + "." + mediaType.toString().toLowerCase(Locale.ENGLISH);
        } else {
            fileName = "DJI_" + String.format("%04d", fileIndex) + "." + mediaType.toString().toLowerCase(Locale.ENGLISH);
        }

    }

    /**
     * Converts cameraIndex into the id the album protocol expects, using
     * LiveViewConfig.mainModeToValue; every album call goes through it.
     */
    private int getCameraIdInProtocolByIndex() {
        return LiveViewConfig.mainModeToValue(cameraIndex);
    }

    /**
     * Returns the same extension generateFileName appends, such as .mov for MOV.
     */
    private String getExt() {
        return "." + this.mediaType.toString().toLowerCase(Locale.ENGLISH);
    }

    private int getGroupNum() {
        return groupNum;
    }

    /**
     * Lists a panorama's sub-files by chaining one special-file query per sub-index, starting at 0
     * and adding one after each reply. Each reply becomes a PANORAMA MediaFile; sub-index 0 is
     * queried but not added. Example: a reported sub-image count of 3 queries 0, 1, 2 and 3 and
     * returns entries 1 to 3. A failure at any step reports the mapped error and leaves the
     * partial list in subMediaFileList.
     */
    private void getSubMediaInfo(final CommonCallbacks.CompletionCallbackWith<List<MediaFile>> callback, final int index, final int subIndex) {
        // The request comes from getInstance and is reconfigured with setIndex and setSubindex on
        // every step, so its getters are read in onSuccess before the next step changes it.
        final DataCameraGetSpecialFileParams request = DataCameraGetSpecialFileParams.getInstance();
        request.setIndex(index);
        request.setSubindex(subIndex);
        if (subIndex == 0) {
            subMediaFileList.clear();
        }

        request.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Each entry keeps the packed creation value in timeCreatedOrg and its parseTime
                // conversion in timeCreated.
                MediaFile file = (new Builder()).index(index).subIndex(subIndex).mediaType(MediaType.PANORAMA).fileSize(request.getFileSize()).timeCreatedOrg(request.getOrgCreateTimestamp()).timeCreated(MediaFile.parseTime(request.getOrgCreateTimestamp())).cameraIndex(MediaFile.this.cameraIndex).build();
                if (subIndex != 0) {
                    subMediaFileList.add(file);
                }

                // The chain ends when the step number equals the count in this reply; otherwise
                // the next query is sent from inside this callback.
                if (subIndex == request.getSubImageNum()) {
                    CallbackDispatcher.postCompletionSuccess(callback, subMediaFileList);
                } else {
                    getSubMediaInfo(callback, index, subIndex + 1);
                }

            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.getDJIError(ccode));
            }
        });
    }

    /**
     * Stores the fetched bitmap as preview; with needPreviewImagePath it keeps the cache file
     * path, otherwise it calls clearCache on the album cache manager. It always posts a null
     * error, meaning success.
     */
    final void handlePreviewImageFetch(DJIAlbumFile file, boolean needPreviewImagePath, CommonCallbacks.CompletionCallback callback) {
        preview = file.bitmap;
        if (needPreviewImagePath) {
            previewImageCachePath = file.cachePath;
        } else {
            AlbumCacheManager.getInstance().clearCache();
        }

        CallbackDispatcher.postCompletionResult(callback, null);
    }

    /**
     * Stores the fetched bitmap as thumbnail, keeps or drops the cache path like
     * handlePreviewImageFetch, and always posts success.
     */
    final void handleThumbnailFetch(DJIAlbumFile djiAlbumFile, boolean needThumbnailPath, CommonCallbacks.CompletionCallback callback) {
        thumbnail = djiAlbumFile.bitmap;
        boolean previewAlsoFetched = false;
        DJIComponentManager.CameraComponentType type = DJIComponentManager.getInstance().getCameraComponentType(cameraIndex);
        // For MOV or MP4 on the three listed camera component types, the thumbnail bitmap also
        // becomes the preview; fetchPreview sends exactly these cases to fetchThumbnail.
        if ((DJIComponentManager.CameraComponentType.TAU336 == type || DJIComponentManager.CameraComponentType.TAU640 == type || DJIComponentManager.CameraComponentType.GD600 == type) && (MediaType.MOV == this.mediaType || MediaType.MP4 == this.mediaType)) {
            this.preview = djiAlbumFile.bitmap;
            previewAlsoFetched = true;
        }

        if (needThumbnailPath) {
            this.thumbnailCachePath = djiAlbumFile.cachePath;
            // The preview path is copied only when the preview came from this same thumbnail.
            if (previewAlsoFetched) {
                this.previewImageCachePath = djiAlbumFile.cachePath;
            }
        } else {
            AlbumCacheManager.getInstance().clearCache();
        }

        CallbackDispatcher.postCompletionResult(callback, null);
    }

    /**
     * True for the two listed platform types; those platforms use the pano-specific requests for
     * panoramas, and every other platform uses the aircraft panorama requests.
     */
    private boolean isHandled() {
        return DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMO || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMOMobile;
    }

    /**
     * Builds a new descriptor from the fields, carrying the creation values, type, index, length,
     * subIndex and groupNum; duration, frame rate, resolution and rotation are not carried. The
     * type maps through the shared numeric code, for example MOV's 2 is looked up as DJIFileType
     * code 2.
     */
    private DJIAlbumFileInfo mediaInfoParseAlbumFile() {
        DJIAlbumFileInfo info = new DJIAlbumFileInfo();
        info.createTime = this.getTimeCreated();
        info.createTimeOrg = this.timeCreatedOrg;
        info.fileType = DJIFileType.find(this.getMediaType().value());
        info.index = this.getIndex();
        info.length = this.getFileSize();
        info.subIndex = this.getSubIndex();
        info.groupNum = this.groupNum;
        return info;
    }

    /**
     * Unpacks a bit-packed date: bits 25 and up hold years since 1980, bits 21 to 24 the month, 16
     * to 20 the day, 11 to 15 the hour, 5 to 10 the minute and 0 to 4 the second. Example: 41<<25
     * | 6<<21 | 15<<16 | 14<<11 | 30<<5 | 20 gives the text 2021-6-15 14:30:20, which is parsed in
     * the default time zone into epoch milliseconds.
     */
    public static long parseTime(long timestamp) {
        int year = (int) ((timestamp >> 25) + 1980L);
        int month = (int) (timestamp >> 21 & 15L);
        int day = (int) (timestamp >> 16 & 31L);
        int hour = (int) (timestamp >> 11 & 31L);
        int minute = (int) (timestamp >> 5 & 63L);
        int second = (int) (timestamp & 31L);
        String dateText = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over, for example a
        // month field of 0 becomes December of the year before.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long time = 0L;

        try {
            // On a parse failure the stack trace is printed and 0 is returned.
            time = format.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Cuts the XMP packet out of the file at the given path and reads the custom information
     * attribute from it.
     */
    final void readXMPInfo(String path, CommonCallbacks.CompletionCallback callback) {
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DJIError error = null;
        try {
            // The whole file is read into one string before any marker search.
            String content = FileUtils.getStringFromFile(path);
            if (TextUtils.isEmpty(content)) {
                error = DJICameraError.COMMON_EXECUTION_FAILED;
                // Returning inside try still runs finally, which posts the error set just before.
                return;
            }
            // Only the first occurrence of each marker counts; a missing marker, a start at offset
            // 0, or an end not past the start tag fails with COMMON_EXECUTION_FAILED.
            int start = content.indexOf(XMP_START_STRING);
            int end = content.indexOf(XMP_END_STRING);
            if (start <= 0 || end <= 0 || end - start <= XMP_START_STRING.length()) {
                error = DJICameraError.COMMON_EXECUTION_FAILED;
                return;
            }
            // The file at path is overwritten with just the packet, so after this call it no
            // longer holds the downloaded bytes; the DOM parser then reads that trimmed file.
            FileUtils.writeStringToFile(path, content.substring(start, end + XMP_END_STRING.length()), false);
            NodeList descriptions = factory.newDocumentBuilder().parse(file).getElementsByTagName(USER_CUSTOM_PARSER_ELEMENT);
            // The first matching attribute on any Description element wins; with no match,
            // customInformation is left unchanged and COMMON_EXECUTION_FAILED is reported.
            for (int i = 0; i < descriptions.getLength(); i++) {
                NamedNodeMap attributes = descriptions.item(i).getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    Node node = attributes.item(j);
                    if (USER_CUSTOM_DESCRIPT_KEY.equals(node.getNodeName())) {
                        customInformation = node.getNodeValue();
                        return;
                    }
                }
            }
            error = DJICameraError.COMMON_EXECUTION_FAILED;
        } catch (ParserConfigurationException e) {
            error = DJICameraError.UNKNOWN_ERROR;
        } catch (SAXException e) {
            error = DJICameraError.UNKNOWN_ERROR;
        } catch (IOException e) {
            error = DJICameraError.UNKNOWN_ERROR;
        } finally {
            // The one place the callback is posted: success posts null, and each handled failure
            // posts the error chosen above.
            CallbackDispatcher.postCompletionResult(callback, error);
        }
    }

    /**
     * Copies through Builder and passes fileName, so no name is regenerated. Bitmaps and
     * albumFileInfo are the same objects in both instances, so a thumbnail fetch on the clone
     * changes the shared descriptor; subMediaFileList starts empty.
     */
    @Override
    public MediaFile clone() {
        return new Builder().cameraIndex(cameraIndex).fileSize(fileSize).durationInSeconds(durationInSeconds)
                .frameRate(frameRate).resolution(resolution).albumFileInfo(albumFileInfo).index(index)
                .subIndex(subIndex).groupNum(groupNum).mediaType(mediaType).timeCreated(timeCreated)
                .timeCreatedOrg(timeCreatedOrg).orientation(videoOrientation).valid(valid).thumbnail(thumbnail)
                .previewImage(preview).downloadedSize(downloadedSize).customInformation(customInformation)
                .thumbnailCachePath(thumbnailCachePath).previewImageCachePath(previewImageCachePath).fileName(fileName)
                .build();
    }

    /**
     * With a null callback nothing happens. The checks run in order: service connection, then
     * platform type, then media type; the first one that fails decides the error posted.
     */
    public void fetchCustomInformation(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
            } else {
                // Only the three listed platform types are supported; any other gets
                // COMMON_UNSUPPORTED.
                DJIComponentManager.PlatformType type = DJIComponentManager.getInstance().getPlatformType();
                if (type != DJIComponentManager.PlatformType.Inspire2 && type != DJIComponentManager.PlatformType.P4P
                        && type != DJIComponentManager.PlatformType.P4A) {
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
                } else if (getMediaType() != MediaType.PANORAMA && getMediaType() != MediaType.SHALLOW_FOCUS
                        && getMediaType() != MediaType.MP4 && getMediaType() != MediaType.MOV
                        && getMediaType() != MediaType.UNKNOWN) {
                    // Reaching here means JPEG, RAW_DNG or TIFF, since panorama, shallow focus,
                    // both video types and UNKNOWN are rejected; the descriptor is built once and
                    // kept.
                    if (albumFileInfo == null) {
                        albumFileInfo = mediaInfoParseAlbumFile();
                    }
                    downloadEXIF(albumFileInfo, callback);
                } else {
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.MEDIA_INVALID_REQUEST_TYPE);
                }
            }
        }
    }

    /**
     * With a null listener nothing is downloaded. Panoramas and shallow-focus groups go into a
     * subfolder of destDir and are named with a .jpg suffix; every other type is written directly
     * into destDir under its own extension.
     */
    public void fetchFileData(File destDir, String name, DownloadListener<String> listener) {
        if (listener != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.postDownloadFailure(listener, DJICameraError.NOT_CONNECTED);
            } else if (!destDir.exists() && !destDir.mkdirs()) {
                CallbackDispatcher.postDownloadFailure(listener, DJIError.COMMON_EXECUTION_FAILED);
            } else {
                DJIAlbumFileInfo info = mediaInfoParseAlbumFile();
                String sourcePrefix = MediaThreadManager.getCachePath();
                String imageName;
                // An empty name uses the generated name: for a panorama with index 1234 and no
                // name that is the generated name plus .jpg, ending in _0235.panorama.jpg; a name
                // trip gives trip.panorama.jpg.
                if (TextUtils.isEmpty(name)) {
                    imageName = getFileName() + ".jpg";
                } else {
                    imageName = name + getExt() + ".jpg";
                }
                if (getMediaType() == MediaType.PANORAMA) {
                    if (isHandled()) {
                        // The folder uses the raw index, unlike the modulo used in the file name:
                        // index 1234 gives pano_1234 while the name shows 0235.
                        String dstDir = destDir.getPath() + "/pano_" + String.format("%04d", info.index);
                        downloadOnePanoMediaData(info, sourcePrefix + info.getPanoSourcePath(), dstDir, imageName, listener);
                    } else {
                        String dstDir = destDir.getPath() + "/" + info.getAircraftPanoFolderName();
                        downloadOneAirCraftPanoMediaData(info, sourcePrefix + info.getAircraftPanoSourcePath(), dstDir, imageName, listener);
                    }
                } else if (getMediaType() == MediaType.SHALLOW_FOCUS) {
                    downloadOneBokehMediaData(info, sourcePrefix + info.getBokehSourcePath(), destDir.getPath() + "/" + info.getBokehFolderName(), imageName, listener);
                } else {
                    // Plain files get no .jpg suffix: name trip for a MOV gives trip.mov, and no
                    // name gives getFileName().
                    String dstFile = TextUtils.isEmpty(name) ? getFileName() : name + getExt();
                    downloadOneMediaData(info, sourcePrefix + info.getFileSourcePath(), destDir.getPath(), dstFile, listener);
                }
            }
        }
    }

    /**
     * For MOV or MP4 on the three listed camera component types there is no separate preview
     * request: fetchThumbnail runs and handleThumbnailFetch fills preview too. Otherwise the
     * request is chosen by type, either panorama by platform, shallow focus or plain, and no cache
     * path is kept.
     */
    public void fetchPreview(CommonCallbacks.CompletionCallback callback) {
        DJIComponentManager.CameraComponentType type = DJIComponentManager.getInstance().getCameraComponentType(cameraIndex);
        if ((DJIComponentManager.CameraComponentType.TAU336 != type
                && DJIComponentManager.CameraComponentType.TAU640 != type
                && DJIComponentManager.CameraComponentType.GD600 != type)
                || (MediaType.MOV != mediaType && MediaType.MP4 != mediaType)) {
            // A null callback skips the fetch on this branch; the thumbnail branch has its own
            // null check in fetchThumbnail.
            if (callback != null) {
                if (!ServiceManager.getInstance().isConnected()) {
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                } else {
                    // Previews use a fresh descriptor rather than albumFileInfo, so they are not
                    // affected by the subIndex changes fetchThumbnail makes.
                    DJIAlbumFileInfo info = mediaInfoParseAlbumFile();
                    if (getMediaType() == MediaType.PANORAMA) {
                        if (isHandled()) {
                            downloadOnePanoPreviewImage(info, callback, false);
                        } else {
                            downloadAircraftPanoPreviewImage(info, callback, false);
                        }
                    } else if (getMediaType() == MediaType.SHALLOW_FOCUS) {
                        downloadOneBokehPreviewImage(info, callback, false);
                    } else {
                        downloadOnePreviewImage(info, callback, false);
                    }
                }
            }
        } else {
            fetchThumbnail(callback);
        }
    }

    /**
     * Same routing as fetchPreview, but every request passes true, so the cache file path is
     * stored in previewImageCachePath instead of the album cache being cleared.
     */
    public void fetchPreviewImageWithPath(CommonCallbacks.CompletionCallback callback) {
        DJIComponentManager.CameraComponentType type = DJIComponentManager.getInstance().getCameraComponentType(cameraIndex);
        if ((DJIComponentManager.CameraComponentType.TAU336 != type
                && DJIComponentManager.CameraComponentType.TAU640 != type
                && DJIComponentManager.CameraComponentType.GD600 != type)
                || (MediaType.MOV != mediaType && MediaType.MP4 != mediaType)) {
            if (callback != null) {
                if (!ServiceManager.getInstance().isConnected()) {
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
                } else {
                    DJIAlbumFileInfo info = mediaInfoParseAlbumFile();
                    if (getMediaType() == MediaType.PANORAMA) {
                        if (isHandled()) {
                            downloadOnePanoPreviewImage(info, callback, true);
                        } else {
                            downloadAircraftPanoPreviewImage(info, callback, true);
                        }
                    } else if (getMediaType() == MediaType.SHALLOW_FOCUS) {
                        downloadOneBokehPreviewImage(info, callback, true);
                    } else {
                        downloadOnePreviewImage(info, callback, true);
                    }
                }
            }
        } else {
            fetchThumbnailWithPath(callback);
        }
    }

    /**
     * With a null callback nothing happens. After checks for the connection, the SD card and the
     * type, panoramas are listed by query or by probe depending on platform and version, and
     * shallow-focus groups by the bokeh probe from sub-index 15.
     */
    public void fetchSubFileDataList(CommonCallbacks.CompletionCallbackWith<List<MediaFile>> callback) {
        if (callback != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.NOT_CONNECTED);
            } else if (!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState()) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.SD_CARD_NOT_INSERTED);
            } else if (getMediaType() != MediaType.PANORAMA && getMediaType() != MediaType.SHALLOW_FOCUS) {
                CallbackDispatcher.postCompletionFailure(callback, DJICameraError.MEDIA_INVALID_REQUEST_TYPE);
            } else if (getMediaType() == MediaType.PANORAMA) {
                if (isHandled()) {
                    // Cameras reporting a version of 4 or higher answer a direct count query;
                    // older ones are probed from sub-index 8 downward.
                    if (DataCameraGetPushStateInfo.getInstance().getVerstion() >= 4) {
                        getSubMediaInfo(callback, getIndex(), 0);
                    } else {
                        checkPanoramaAvailableSubindex(8, callback);
                    }
                } else {
                    // groupNum is the probe's starting point, so a groupNum of 1 or less gets a
                    // single attempt; a success at 0 gives an empty list.
                    checkAircraftPanoramaAvailableSubindex(getGroupNum(), callback);
                }
            } else {
                checkBokehAvailableSubindex(SIZE_BOKEH_GROUP, callback);
            }
        }
    }

    /**
     * With a null callback nothing happens. The descriptor is kept in albumFileInfo, and the
     * request is chosen by type and platform; no cache path is kept.
     */
    public void fetchThumbnail(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
            } else {
                if (albumFileInfo == null) {
                    albumFileInfo = mediaInfoParseAlbumFile();
                }
                if (getMediaType() == MediaType.PANORAMA) {
                    if (isHandled()) {
                        // Panorama thumbnails come from sub-image 1; this changes the kept
                        // descriptor, which later thumbnail and custom-information fetches reuse.
                        albumFileInfo.subIndex = 1;
                        downloadOnePanoThumbnail(albumFileInfo, callback, false);
                    } else {
                        albumFileInfo.subIndex = 1;
                        downloadOneThumbnail(albumFileInfo, callback, false);
                    }
                } else if (getMediaType() == MediaType.SHALLOW_FOCUS) {
                    // Shallow-focus thumbnails get their sub-index set inside
                    // downloadBokehThumbnail.
                    downloadBokehThumbnail(albumFileInfo, callback, false);
                } else {
                    downloadOneThumbnail(albumFileInfo, callback, false);
                }
            }
        }
    }

    /**
     * Same routing as fetchThumbnail, but it keeps the cache file path in thumbnailCachePath
     * instead of clearing the album cache.
     */
    public void fetchThumbnailWithPath(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (!ServiceManager.getInstance().isConnected()) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.NOT_CONNECTED);
            } else {
                if (albumFileInfo == null) {
                    albumFileInfo = mediaInfoParseAlbumFile();
                }
                if (getMediaType() == MediaType.PANORAMA) {
                    if (isHandled()) {
                        albumFileInfo.subIndex = 1;
                        downloadOnePanoThumbnail(albumFileInfo, callback, true);
                    } else {
                        albumFileInfo.subIndex = 1;
                        downloadOneThumbnail(albumFileInfo, callback, true);
                    }
                } else if (getMediaType() == MediaType.SHALLOW_FOCUS) {
                    downloadBokehThumbnail(albumFileInfo, callback, true);
                } else {
                    downloadOneThumbnail(albumFileInfo, callback, true);
                }
            }
        }
    }

    /**
     * Returns the custom information for this media file.
     *
     * @return The custom information property.
     */
    public String getCustomInformation() {
        return customInformation;
    }

    /**
     * Returns the media file creation date.
     *
     * @return The media file creation date as a string.
     */
    public String getDateCreated() {
        // Formats timeCreated as epoch milliseconds in the device's default time zone.
        return android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", this.timeCreated).toString();
    }

    /**
     * Returns the downloaded size for this media file.
     *
     * @return The downloaded size property as a long.
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Returns the duration for a video media file.
     *
     * @return The video duration property as a float.
     */
    public float getDurationInSeconds() {
        return durationInSeconds;
    }

    /**
     * Either generated or supplied to the builder; it is also the lock key for this file's
     * downloads.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the file size for this media file.
     *
     * @return The file size property as a long.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Returns the video frame rate for a video media file.
     *
     * @return The video frame rate.
     */
    public SettingsDefinitions.VideoFrameRate getFrameRate() {
        return frameRate;
    }

    /**
     * Returns the index for this media file.
     *
     * @return The index property as an int.
     */
    public int getIndex() {
        return index;
    }

    /**
     * For builder-made files this is null until a thumbnail or custom-information fetch creates
     * it.
     */
    public DJIAlbumFileInfo getInnerFileInfo() {
        return albumFileInfo;
    }

    /**
     * Returns the media type of this media file.
     *
     * @return The media type.
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Returns the file preview image for this media file.
     *
     * @return The preview image property.
     */
    public Bitmap getPreview() {
        return preview;
    }

    /**
     * Null unless fetchPreviewImageWithPath, or fetchThumbnailWithPath in the thumbnail-as-preview
     * case, has completed.
     */
    public String getPreviewImageCachePath() {
        return previewImageCachePath;
    }

    /**
     * Returns the resolution for a video media file.
     *
     * @return The video resolution property as a video resolution.
     */
    public SettingsDefinitions.VideoResolution getResolution() {
        return resolution;
    }

    public int getSubIndex() {
        return subIndex;
    }

    /**
     * Returns the file thumbnail for this media file.
     *
     * @return The thumbnail property.
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Null unless fetchThumbnailWithPath has completed.
     */
    public String getThumbnailCachePath() {
        return thumbnailCachePath;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public SettingsDefinitions.Orientation getVideoOrientation() {
        return videoOrientation;
    }

    /**
     * Returns the validity status for this media file.
     *
     * @return The validity status of the media file.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Drops the cached preview bitmap, so getPreview returns null until the next fetch.
     */
    public void resetPreview(CommonCallbacks.CompletionCallback callback) {
        preview = null;
    }

    /**
     * Drops the cached thumbnail bitmap, so getThumbnail returns null until the next fetch.
     */
    public void resetThumbnail(CommonCallbacks.CompletionCallback callback) {
        thumbnail = null;
    }

    /**
     * Sets the custom information property for this media file.
     *
     * @param customInformation the custom information to store
     */
    public void setCustomInformation(String customInformation) {
        this.customInformation = customInformation;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Asks the camera's album to stop its download, then releases the thread-pool lock using the
     * unlock that takes no name rather than by this file's name. The unlock happens even when no
     * manager exists, and in that case NOT_CONNECTED is posted.
     */
    public void stopFetchingFileData(CommonCallbacks.CompletionCallback callback) {
        AlbumManager player = MediaThreadManager.getInstance().getPlayer(cameraIndex);
        if (player != null) {
            player.getCameraAlbum(getCameraIdInProtocolByIndex()).stopDownload();
        }
        MediaThreadManager.getInstance().unlockThreadPool();
        if (callback != null) {
            CallbackDispatcher.postCompletionResult(callback, player == null ? DJICameraError.NOT_CONNECTED : null);
        }
    }

    public static enum VideoPlaybackStatus {
        STOPPED,
        PLAYING,
        PAUSED,
        UNKNOWN;

        private VideoPlaybackStatus() {
        }
    }

    /**
     * A public enum that holds the different MediaType available.
     */
    public static enum MediaType {
        JPEG(0),
        RAW_DNG(1),
        MOV(2),
        MP4(3),
        PANORAMA(4),
        /**
         * Codes are not in declaration order: SHALLOW_FOCUS is 6 while TIFF is 5, so find matches
         * by code and never by position.
         */
        SHALLOW_FOCUS(6),
        TIFF(5),
        UNKNOWN(100);

        private int data;

        private MediaType(int data) {
            this.data = data;
        }

        private boolean _equals(int value) {
            return this.data == value;
        }

        /**
         * Linear search by code; a code with no constant, for example 7, gives UNKNOWN, as does
         * 100 itself.
         */
        public static MediaType find(int value) {
            MediaType type = UNKNOWN;

            for (int i = 0; i < values().length; ++i) {
                if (values()[i]._equals(value)) {
                    type = values()[i];
                    break;
                }
            }

            return type;
        }

        public int value() {
            return this.data;
        }
    }

    /**
     * Public interface used to pass a newly created MediaFile.
     */
    public interface Callback {
        void onNewFile(MediaFile file);
    }

    /**
     * Fluent builder for MediaFile; unset fields keep the defaults below, and build always goes
     * through the private constructor, which derives a name unless one was set.
     */
    public static final class Builder {
        private int cameraIndex = 0;

        private long fileSize = 0;

        private float durationInSeconds = 0.0F;

        /**
         * Frame rate and resolution default to UNKNOWN, while mediaType and videoOrientation
         * default to null.
         */
        private SettingsDefinitions.VideoFrameRate frameRate = SettingsDefinitions.VideoFrameRate.UNKNOWN;

        private SettingsDefinitions.VideoResolution resolution = SettingsDefinitions.VideoResolution.UNKNOWN;

        private DJIAlbumFileInfo albumFileInfo;

        private int index;

        private int subIndex;

        private int groupNum;

        private MediaType mediaType;

        private long timeCreated;

        protected long timeCreatedOrg;

        private SettingsDefinitions.Orientation videoOrientation;

        /**
         * New files are valid unless valid(false) is called.
         */
        private boolean valid = true;

        private Bitmap previewImage;

        private Bitmap thumbnail;

        private long downloadedSize;

        private String customInformation;

        private String previewImageCachePath;

        private String thumbnailCachePath;

        /**
         * A null or empty value leaves naming to generateFileName.
         */
        private String fileName;

        public Builder albumFileInfo(DJIAlbumFileInfo albumFileInfo) {
            this.albumFileInfo = albumFileInfo;
            return this;
        }

        public MediaFile build() {
            return new MediaFile(this);
        }

        public Builder cameraIndex(int cameraIndex) {
            this.cameraIndex = cameraIndex;
            return this;
        }

        public Builder customInformation(String customInformation) {
            this.customInformation = customInformation;
            return this;
        }

        public Builder downloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
            return this;
        }

        public Builder durationInSeconds(float durationInSeconds) {
            this.durationInSeconds = durationInSeconds;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder frameRate(SettingsDefinitions.VideoFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder groupNum(int groupNum) {
            this.groupNum = groupNum;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder orientation(SettingsDefinitions.Orientation videoOrientation) {
            this.videoOrientation = videoOrientation;
            return this;
        }

        public Builder previewImage(Bitmap previewImage) {
            this.previewImage = previewImage;
            return this;
        }

        public Builder previewImageCachePath(String previewImageCachePath) {
            this.previewImageCachePath = previewImageCachePath;
            return this;
        }

        public Builder resolution(SettingsDefinitions.VideoResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder subIndex(int subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public Builder thumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder thumbnailCachePath(String thumbnailCachePath) {
            this.thumbnailCachePath = thumbnailCachePath;
            return this;
        }

        public Builder timeCreated(long timeCreated) {
            this.timeCreated = timeCreated;
            return this;
        }

        public Builder timeCreatedOrg(long timeCreatedOrg) {
            this.timeCreatedOrg = timeCreatedOrg;
            return this;
        }

        public Builder valid(boolean valid) {
            this.valid = valid;
            return this;
        }
    }
}
