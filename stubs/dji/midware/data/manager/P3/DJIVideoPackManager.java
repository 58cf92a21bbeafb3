// Stand-in for the drone SDK's internal class DJIVideoPackManager (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

/** Switches the video link between video packets and a file transfer. */
public class DJIVideoPackManager {
    /** The link's use for a file transfer. */
    private enum FileTransferState {
        NONE,
        PREPARED,
        TRANSFERRING
    }

    private static final DJIVideoPackManager INSTANCE = new DJIVideoPackManager();

    private volatile FileTransferState fileTransferState = FileTransferState.NONE;

    public static DJIVideoPackManager getInstance() {
        return INSTANCE;
    }

    public void prepareFileTransfer() {
        fileTransferState = FileTransferState.PREPARED;
    }

    public void startFileTransfer() {
        fileTransferState = FileTransferState.TRANSFERRING;
    }

    public void stopFileTransfer() {
        fileTransferState = FileTransferState.NONE;
    }
}
