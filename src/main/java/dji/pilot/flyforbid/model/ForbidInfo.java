package dji.pilot.flyforbid.model;

public class ForbidInfo {
    public int status;
    public String fileName;
    public String downloadUrl;
    public String filePath;
    public String checksum;
    public long timestamp;
    public boolean enabled;

    /**
     * False for a null info as well as for one that is not ready, so callers need no null check
     * first.
     */
    public static boolean isValid(final ForbidInfo info) {
        return info != null && info.isReady();
    }

    // status 0 together with a download url means the entry can be used
    public boolean isReady() {
        return status == 0 && downloadUrl != null;
    }
}
