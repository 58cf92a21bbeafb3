// Stand-in for the drone SDK's internal class DJIFileType (the SDK's internals are not available here).
package dji.logic.album.manager.litchis;

/** A file's type as a number; it keeps the number it was found with. */
public class DJIFileType {
    private final int value;

    private DJIFileType(int value) {
        this.value = value;
    }

    public static DJIFileType find(int value) {
        return new DJIFileType(value);
    }

    public int value() {
        return value;
    }

    /**
     * The type of a file with that extension, numbered as MediaFile.MediaType numbers it: JPG,
     * DNG, MOV, MP4 and TIF/TIFF; any other extension is UNKNOWN.
     */
    public static DJIFileType find(String extension) {
        String ext = extension == null ? "" : extension.trim().toUpperCase(java.util.Locale.ENGLISH);
        dji.sdk.camera.MediaFile.MediaType type;
        if (ext.equals("JPG") || ext.equals("JPEG")) {
            type = dji.sdk.camera.MediaFile.MediaType.JPEG;
        } else if (ext.equals("DNG")) {
            type = dji.sdk.camera.MediaFile.MediaType.RAW_DNG;
        } else if (ext.equals("MOV")) {
            type = dji.sdk.camera.MediaFile.MediaType.MOV;
        } else if (ext.equals("MP4")) {
            type = dji.sdk.camera.MediaFile.MediaType.MP4;
        } else if (ext.equals("TIF") || ext.equals("TIFF")) {
            type = dji.sdk.camera.MediaFile.MediaType.TIFF;
        } else {
            type = dji.sdk.camera.MediaFile.MediaType.UNKNOWN;
        }
        return find(type.value());
    }
}
