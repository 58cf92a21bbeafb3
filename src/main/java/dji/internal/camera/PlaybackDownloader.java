/*
 * Downloads the files selected in the camera's playback mode over the video data link into
 * saveDir. start subscribes to EventBus and adjusts the link config (auto off, or MCS 2 on ADB
 * links and 3 otherwise) before beginDownload presses the Download key. Each file arrives as a
 * header push, which opens the temp stream and is acked, then indexed data pushes copied in order
 * through a 4 MiB buffer; a gap triggers a resend from the next expected index. At the header's
 * size the file is renamed, media-scanned and the next one requested; finishDownload restores the
 * link config and playback mode.
 */
package dji.internal.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import dji.logic.album.manager.litchis.DJIFileType;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.DJIVideoPackManager;
import dji.midware.data.manager.P3.DataEvent;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraAckReceiveFiles;
import dji.midware.data.model.P3.DataCameraAckReceiveFiles.AckCcode;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushFiles;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraRequestSendFiles;
import dji.midware.data.model.P3.DataCameraRequestSendFiles.FILE_SELECT_MODE;
import dji.midware.data.model.P3.DataCameraVirtualKey;
import dji.midware.data.model.P3.DataCameraVirtualKey.KEY;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcSetMaster;
import dji.midware.data.model.P3.SetCameraMode;
import dji.midware.data.model.P3.SetResendFiles;
import dji.midware.link.DJILinkType;
import dji.midware.link.LinkManager;
import dji.sdk.camera.PlaybackManager.FileDownloadCallback;
import dji.sdk.sdkmanager.DJISDKManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PlaybackDownloader {
    /**
     * Size in bytes (4 MiB) of the in-memory buffer that collects packets before they are written
     * to the temp file.
     */
    private static final int CHUNK_SIZE = 4194304;
    private static final int POLL_DELAY_MS = 200;
    /**
     * Used as the whole temp file name, so every download goes through saveDir/.tmp.
     */
    private static final String TEMP_SUFFIX = ".tmp";
    private static final String logTag = "PlaybackDownloader";
    private byte[] buffer = new byte[0];
    private int bufferLength = 0;
    private long bytesWritten;
    private File saveDir;
    private boolean configSet = false;
    /**
     * Index of the last accepted data packet of the current file; -1 means none yet, so the next
     * expected index is 0.
     */
    private int currentIndex = -1;
    /**
     * currentFileNo counts files from 1 and selectedCount is how many were chosen; a header seen
     * when currentFileNo reaches selectedCount + 1 ends the session.
     */
    private int currentFileNo = 1;
    private int selectedCount = 1;
    /**
     * The MCS value read before downloading, kept so finishDownload can put it back.
     */
    private int mcsMode = 0;
    /**
     * modeSet becomes true on the first successful MCS change and configSet on the first
     * successful auto change; both decide what startDownload(true) restores.
     */
    private boolean modeSet = false;
    private boolean isAutoConfig = false;
    private DataCameraRequestSendFiles requestSender = DataCameraRequestSendFiles.getInstance();
    private DJIAlbumFileInfo fileInfo = new DJIAlbumFileInfo();
    private FileDownloadCallback callback;
    private File tempFile;
    private File outputFile;
    private String fileName;
    private FileOutputStream outputStream;
    private long totalSize;
    private volatile boolean isAllPath = false;
    private long startTime = 0;
    /**
     * True while a resend request is outstanding (cleared after 2 s or by the expected packet), so
     * gaps don't trigger repeat requests.
     */
    private boolean waitingData = false;
    /**
     * lastProgress and lastPercent suppress duplicate progress callbacks; lastPercent -1 forces
     * the next in-range value to be reported.
     */
    private float lastProgress = 0.0f;
    private int lastPercent = 0;
    /**
     * When false, no poll is scheduled after a packet; it turns false once a file completes.
     */
    private boolean keepPolling = true;
    private DataCameraGetPushPlayBackParams playbackParams = DataCameraGetPushPlayBackParams.getInstance();
    // 0: resend wait is over, 1: request missing packets, 3: transfer timed out
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PlaybackDownloader.this.waitingData = false;
                    return false;
                case 1:
                    // A poll asks for a resend unless one is pending, then restarts the 5 s
                    // timeout; since data packets cancel message 3, it fires only if 5 s pass
                    // after a poll with no packet.
                    if (!PlaybackDownloader.this.waitingData) {
                        PlaybackDownloader.this.requestFile();
                    }
                    PlaybackDownloader.this.handler.removeMessages(3);
                    PlaybackDownloader.this.handler.sendEmptyMessageDelayed(3, 5000);
                    return false;
                // On timeout the status checker resumes, the caller is told the download ended,
                // the camera is told receiving stopped, and the session is torn down.
                case 3:
                    ServiceManager.getInstance().getStatusChecker().resumeStatusCheck();
                    PlaybackDownloader.this.callback.onEnd();
                    DataCameraAckReceiveFiles.getInstance().setAckCcode(DataCameraAckReceiveFiles.AckCcode.UnableReceive).start();
                    DJIVideoPackManager.getInstance().stopFileTransfer();
                    PlaybackDownloader.this.finishDownload();
                    return false;
                default:
                    return false;
            }
        }
    });

    public PlaybackDownloader() {
    }

    // folder number times 999 plus the file number
    private int parseFileIndex(String filePath) {
        // For "DCIM/100MEDIA/DJI_0012.MOV", skipping "DCIM" and one separator gives "100", the
        // text between "DJI_" and the first dot gives "0012", so the index is 12 + 100 * 999 =
        // 99912.
        String file_DCIM_s = filePath.substring(filePath.indexOf("DCIM") + 5, filePath.indexOf("MEDIA"));
        String file_MEDIA_s = filePath.substring(filePath.indexOf("DJI_") + 4, filePath.indexOf("."));
        int file_DCIM = Integer.parseInt(file_DCIM_s);
        return Integer.parseInt(file_MEDIA_s) + (file_DCIM * 999);
    }

    /**
     * The first success starts the download; later calls, such as the restore in finishDownload,
     * only apply the value, and a failure is reported only before that first success.
     */
    private void setMcsConfig(final int mcsMode) {
        DataOsdSetConfig.getInstance().setMcs(mcsMode).start(new DataCallback() {
            public void onSuccess(Object model) {
                if (!PlaybackDownloader.this.modeSet) {
                    PlaybackDownloader.this.beginDownload();
                }
                PlaybackDownloader.this.modeSet = true;
            }

            public void onFailure(Ccode ccode) {
                if (!PlaybackDownloader.this.modeSet) {
                    PlaybackDownloader.this.callback.onError(new Exception("set mcs " + ccode));
                }
            }
        });
    }

    /**
     * Only a failure is acted on; success needs nothing, since the next file's header push drives
     * the transfer.
     */
    private void requestFileSelect(FILE_SELECT_MODE mode) {
        this.requestSender.setMode(mode).start(new DataCallback() {
            public void onSuccess(Object model) {
            }

            public void onFailure(Ccode ccode) {
                PlaybackDownloader.this.callback.onError(new Exception("start next" + ccode));
            }
        });
    }

    /**
     * With isStart true this restores the saved config: auto mode if it was turned off, otherwise
     * the saved MCS if it was changed, else nothing.
     */
    private void startDownload(final boolean isStart) {
        if (isStart) {
            if (this.configSet) {
                setAutoConfig(this.isAutoConfig);
            } else if (this.modeSet) {
                setMcsConfig(this.mcsMode);
            }
        } else {
            // Reads the last pushed OSD config; auto mode must be turned off first, and
            // setAutoConfig(false) then sets MCS 2 itself.
            this.isAutoConfig = DataOsdGetPushConfig.getInstance().getIsAuto();
            if (this.isAutoConfig) {
                setAutoConfig(false);
                return;
            }
            int i;
            this.mcsMode = DataOsdGetPushConfig.getInstance().getMcs();
            // ADB links use MCS 2 and other links 3; when the value already matches, no config is
            // sent and modeSet stays false, so nothing is restored later.
            if (LinkManager.getInstance().getLinkType() == DJILinkType.ADB) {
                i = this.mcsMode;
                if (i != 2) {
                    setMcsConfig(2);
                } else {
                    beginDownload();
                }
            } else {
                i = this.mcsMode;
                if (i != 3) {
                    setMcsConfig(3);
                } else {
                    beginDownload();
                }
            }
        }
    }

    private void createTempFile() {
        // The existing temp file is deleted and recreated so each file starts empty; a create
        // failure is only printed.
        this.tempFile = new File(this.saveDir.getAbsolutePath() + File.separator + TEMP_SUFFIX);
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }
        try {
            this.tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setAutoConfig(final boolean isAutoConfig) {
        // On success configSet is set; turning auto off chains into setMcsConfig(2), while turning
        // it back on during restore sends nothing more.
        DataOsdSetConfig.getInstance().setIsAuto(isAutoConfig).start(new DataCallback() {
            public void onSuccess(Object model) {
                PlaybackDownloader.this.configSet = true;
                if (!isAutoConfig) {
                    PlaybackDownloader.this.setMcsConfig(2);
                }
            }

            public void onFailure(Ccode ccode) {
                if (!PlaybackDownloader.this.configSet) {
                    PlaybackDownloader.this.callback.onError(new Exception("set auto config " + ccode));
                }
            }
        });
    }

    private void beginDownload() {
        // Per-session state is reset and the 4 MiB buffer allocated before the camera is asked to
        // send.
        this.outputStream = null;
        this.outputFile = null;
        this.bufferLength = 0;
        this.bytesWritten = 0;
        this.currentIndex = -1;
        this.buffer = new byte[4194304];
        this.currentFileNo = 1;
        int deleteChioceNum = this.playbackParams.getDeleteChioceNum();
        // A delete-choice count of 0 is treated as one selected file.
        if (deleteChioceNum == 0) {
            deleteChioceNum = 1;
        }
        this.selectedCount = deleteChioceNum;
        DataCameraVirtualKey.getInstance().setKey(KEY.Download).start(new DataCallback() {
            public void onSuccess(Object model) {
                PlaybackDownloader.this.callback.onStart();
            }

            public void onFailure(Ccode ccode) {
                PlaybackDownloader.this.callback.onError(new Exception("start " + ccode));
            }
        });
        // Status checking stays paused for the whole transfer and is resumed on abort or timeout.
        ServiceManager.getInstance().getStatusChecker().pauseStatusCheck();
    }

    private void finishDownload() {
        // Unsubscribing first stops further pushes from writing into the stream being closed here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.outputStream = null;
        DataCameraAckReceiveFiles.getInstance().setAckCcode(DataCameraAckReceiveFiles.AckCcode.UnableReceive).start();
        DJIVideoPackManager.getInstance().stopFileTransfer();
        // Restoring the link config after a download has begun cannot start a new one, because
        // modeSet or configSet is already true.
        startDownload(true);
        // The camera is returned to playback mode and the result is ignored.
        SetCameraMode.getInstance().setMode(DataCameraGetMode.MODE.PLAYBACK).start(new DataCallback() {
            public void onSuccess(Object model) {
            }

            public void onFailure(Ccode ccode) {
            }
        });
    }

    private String getTargetFileName() {
        String targetName = this.fileName;
        // A backslash path keeps only its last segment, so "A\\B\\DJI_0001.JPG" becomes
        // "DJI_0001.JPG"; full-path headers from protocol version 1 or later use the parsed file
        // info name, and File.getName strips forward-slash folders.
        if (this.fileName.contains("\\\\") || this.fileName.contains("\\")) {
            targetName = this.fileName.split("\\\\")[this.fileName.split("\\\\").length - 1];
        } else if (this.isAllPath && DataCameraGetPushStateInfo.getInstance().getVerstion() >= 1) {
            targetName = this.fileInfo.getFileName();
        }
        return new File(targetName).getName();
    }

    private String getFileExtension() {
        // Everything after the first dot, so "DJI_0001.MOV" gives "MOV".
        return this.fileName.substring(this.fileName.indexOf(".") + 1);
    }

    /**
     * Marks a resend as pending, clears that mark after 2 s via message 0, and asks the camera to
     * resend from the packet after the last accepted one.
     */
    private synchronized void requestFile() {
        this.waitingData = true;
        this.handler.sendEmptyMessageDelayed(0, 2000);
        DJIVideoPackManager.getInstance().prepareFileTransfer();
        SetResendFiles.getInstance().setFileId(this.currentIndex + 1).start(null);
    }

    private void abortDownload() {
        // Cancels polling and the timeout, then tears down the same way as a timeout.
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        this.callback.onEnd();
        ServiceManager.getInstance().getStatusChecker().resumeStatusCheck();
        DJIVideoPackManager.getInstance().stopFileTransfer();
        finishDownload();
    }

    private void completeFile() {
        this.handler.removeMessages(1);
        long timeForBufferWrist = System.currentTimeMillis();
        // startTime now holds the elapsed milliseconds since packet 0 of this file.
        this.startTime = timeForBufferWrist - this.startTime;
        try {
            // The buffer's remaining bytes, already trimmed to the file size, are written and the
            // stream closed; a write failure is reported but the rename still happens.
            this.outputStream.write(this.buffer, 0, this.bufferLength);
            this.outputStream.flush();
            this.outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            this.callback.onError(e);
        }
        long timeForBufferWrist2 = System.currentTimeMillis();
        this.outputFile = new File(this.saveDir.getAbsolutePath() + File.separator + getTargetFileName());
        if (!this.outputFile.exists()) {
            try {
                this.outputFile.createNewFile();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The temp file becomes the target and a fresh temp file is made for the next file, before
        // the scan sees the target.
        this.tempFile.renameTo(this.outputFile);
        createTempFile();
        scanMediaFile();
        this.outputFile = null;
        this.outputStream = null;
        // Counters return to their start values so the next file's header opens a new stream and
        // expects packet 0 again.
        this.bufferLength = 0;
        this.bytesWritten = 0;
        this.currentIndex = -1;
        if (this.currentFileNo == this.selectedCount) {
        }
        // Counting the file as done before asking for the next one lets the following header end
        // the session after the last file.
        this.currentFileNo++;
        requestFileSelect(FILE_SELECT_MODE.NEXT);
    }

    private void scanMediaFile() {
        // Asks the Android media scanner to index the saved file so galleries can see it.
        Context context = DJISDKManager.getInstance().getContext();
        Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanFileIntent.setData(Uri.fromFile(this.outputFile));
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Writes the buffer out and empties it but keeps the stream open, unlike completeFile.
     */
    private void flushBuffer() {
        long timeForBufferWrist = System.currentTimeMillis();
        try {
            this.outputStream.write(this.buffer, 0, this.bufferLength);
            this.outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            this.callback.onError(e);
        }
        long timeForBufferWrist2 = System.currentTimeMillis();
        this.bufferLength = 0;
    }

    public void start() {
        // setCallback and setSaveDir must be called first: the temp file needs saveDir and error
        // paths call the callback.
        DJIVideoPackManager.getInstance().prepareFileTransfer();
        DataCameraAckReceiveFiles.getInstance().clear();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        createTempFile();
        this.configSet = false;
        this.modeSet = false;
        startDownload(false);
    }

    public void setCallback(FileDownloadCallback callback2) {
        this.callback = callback2;
    }

    public void setSaveDir(File saveDir2) {
        this.saveDir = saveDir2;
        // Missing folders are created with their parents.
        if (!this.saveDir.exists()) {
            this.saveDir.mkdirs();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEvent event) {
        switch (event) {
            // A lost connection ends the download as an abort; other data events are ignored.
            case ConnectLose:
                abortDownload();
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraAckReceiveFiles pack) {
        // Only a remote controller in master mode handles headers; otherwise the push is neither
        // acked nor used.
        if (DataRcGetMaster.getInstance().getMode() == DataRcSetMaster.MODE.Master) {
            AckCcode ack = AckCcode.Success;
            this.fileName = pack.getFileName();
            long fileSize = pack.getFileSize();
            pack.getFileType();
            this.isAllPath = pack.getIsAllPath() == 1;
            // A header with size 0 keeps the previous total, opens no stream and starts no
            // transfer, but is still acked.
            if (fileSize != 0) {
                this.totalSize = fileSize;
            }
            // A stream is opened only when none is open, so a repeated header for the same file
            // does not empty the temp file.
            if (this.outputStream == null && fileSize != 0) {
                if (DataCameraGetPushStateInfo.getInstance().getVerstion() >= 1 && this.fileName != null && this.isAllPath) {
                    this.fileInfo.setCreateTime(pack.getCreateTime());
                    this.fileInfo.length = fileSize;
                    this.fileInfo.index = parseFileIndex(this.fileName);
                    this.fileInfo.fileType = DJIFileType.find(getFileExtension());
                }
                this.keepPolling = true;
                // The first poll is scheduled 2 s out in case no data packet arrives.
                if (!this.handler.hasMessages(1)) {
                    this.handler.sendEmptyMessageDelayed(1, 2000);
                }
                try {
                    if (this.outputStream != null) {
                        this.outputStream.close();
                    }
                    this.outputStream = new FileOutputStream(this.tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    this.callback.onError(e);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (ack.value() == AckCcode.Success.value() && fileSize != 0) {
                DJIVideoPackManager.getInstance().startFileTransfer();
            }
            pack.setAckCcode(ack).start();
            // For two selected files, currentFileNo is 3 after both complete, so the next header
            // ends the session instead of starting a third file.
            if (this.currentFileNo == this.selectedCount + 1) {
                abortDownload();
            } else {
                this.callback.onStart();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushFiles pack) {
        // Any data packet cancels the pending poll and timeout; a new poll is scheduled at the end
        // while keepPolling holds.
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        if (DataRcGetMaster.getInstance().getMode() == DataRcSetMaster.MODE.Master) {
            this.keepPolling = true;
            int index = pack.getIndex();
            // If packet 4 was last accepted and 6 arrives, a resend from 5 is requested and packet
            // 6 is dropped.
            if (this.currentIndex + 1 != index) {
                if (!this.waitingData) {
                    requestFile();
                }
            } else {
                if (this.handler.hasMessages(0)) {
                    this.handler.removeMessages(0);
                }
                this.waitingData = false;
                if (index == 0) {
                    this.startTime = System.currentTimeMillis();
                }
                this.currentIndex = index;
                byte[] chunk = pack.getData();
                // The buffer is flushed before a chunk would overflow it, so each chunk must fit
                // in 4 MiB.
                if (this.bufferLength + chunk.length > 4194304) {
                    flushBuffer();
                }
                System.arraycopy(chunk, 0, this.buffer, this.bufferLength, chunk.length);
                this.bufferLength += chunk.length;
                this.bytesWritten += chunk.length;
                // Writing 1,048,576 of 4,194,304 bytes gives 0.25 and reports 25; values over 100
                // are reported as 100.
                float percent = (1.0f * this.bytesWritten) / this.totalSize;
                if (this.lastProgress != percent) {
                    int thisPercent = (int) (100.0f * percent);
                    if (thisPercent > 100) {
                        this.callback.onProgressUpdate(100);
                        this.lastPercent = -1;
                    } else if (thisPercent != this.lastPercent) {
                        this.callback.onProgressUpdate(thisPercent);
                        this.lastPercent = thisPercent;
                    }
                    this.lastProgress = percent;
                }
                if (this.totalSize <= this.bytesWritten) {
                    // Bytes beyond the header's size are cut from the buffer: with a total of 1000
                    // and 1024 written, 24 are dropped before the final write.
                    this.bufferLength -= (int) (this.bytesWritten - this.totalSize);
                    completeFile();
                    this.keepPolling = false;
                }
            }
            // While data keeps arriving, a poll waits 200 ms after each packet, so a stall is
            // caught quickly.
            if (this.keepPolling && !this.handler.hasMessages(1)) {
                this.handler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }
}
