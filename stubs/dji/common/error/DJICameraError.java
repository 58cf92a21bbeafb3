// Stand-in for the drone SDK's class DJICameraError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJICameraError extends DJIError {
    public static final DJICameraError NOT_CONNECTED = new DJICameraError("Camera not connected");
    public static final DJICameraError PARAMETERS_GET_FAILED = new DJICameraError("Getting parameters failed");
    public static final DJICameraError INVALID_PARAMETERS = new DJICameraError("Invalid parameters");
    public static final DJICameraError UNKNOWN_ERROR = new DJICameraError("Unknown camera error");
    public static final DJICameraError SD_CARD_NOT_INSERTED = new DJICameraError("SD card not inserted");
    public static final DJICameraError SD_CARD_FULL = new DJICameraError("SD card full");
    public static final DJICameraError MEDIA_NO_SUBMEDIA_FILES = new DJICameraError("Media file has no sub-media files");
    public static final DJICameraError MEDIA_INVALID_REQUEST_TYPE = new DJICameraError("Invalid media request type");
    public static final DJICameraError MEDIA_FILE_RESET = new DJICameraError("Media file reset");
    public static final DJICameraError GET_REMOTE_MEDIA_FAILED = new DJICameraError("Getting remote media failed");
    public static final DJICameraError COULD_NOT_DELETE_ALL_FILES = new DJICameraError("Could not delete all files");

    protected DJICameraError(String description) {
        super(description);
    }

    /** As DJIError.getDJIError, looking among this class's constants first. */
    public static DJIError getDJIError(Object code) {
        return find(DJICameraError.class, code);
    }
}
