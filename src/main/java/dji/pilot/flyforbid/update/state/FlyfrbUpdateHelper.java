/*
 * Shared helpers for the no-fly update machines. It holds numeric codes for the debug steps those
 * machines post on the EventBus, a staleness test for a stored location, a mergeable update config
 * and a cached check for su binaries. The members are independent, and only isRooted keeps static
 * state.
 */
package dji.pilot.flyforbid.update.state;

import dji.midware.data.forbid.util.FlyforbidUtils;

import java.io.File;

public class FlyfrbUpdateHelper {

    public static enum FlyfrbUpdateDebugUploadStep {
        STAGE_ONE_FETCH_SUCCESS(0),
        STAGE_ONE_FETCH_FAIL(1),
        STAGE_ONE_DOWNLOAD_SUCCESS(3),
        STAGE_ONE_DOWNLOAD_FAIL(4),
        STAGE_ONE_UPLOAD_SUCCESS(6),
        STAGE_ONE_UPLOAD_FAIL(7),

        STAGE_THREE_FETCH_SUCCESS(9),
        STAGE_THREE_FETCH_FAIL(10),
        STAGE_THREE_UPLOAD_SUCCESS(12),
        STAGE_THREE_UPLOAD_FAIL(13);

        private int value = 0;

        private FlyfrbUpdateDebugUploadStep(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * True when the new point is over 5000 m from the old one or the timestamp is over 300000 ms
     * old; both limits are exclusive. For example, 4000 m and 360000 ms is true through time
     * alone, while 4000 m and 120000 ms is false.
     */
    public static boolean isLocationStale(double oldLat, double oldLng, double newLat, double newLng, long timeStamp) {
        double distance = FlyforbidUtils.getDistance(oldLat, oldLng, newLat, newLng); // return m
        long timePassMs = System.currentTimeMillis() - timeStamp;

        if (distance > 5000.0 || timePassMs > 300000L) {
            // if more than 5 km or 5 mins, need an update
            return true;
        } else {
            return false;
        }
    }

    public static class UpdateConfig {
        public String url = "";
        public String checksum = "";
        public int level = -1;
        public UpdateConfig withUrl(String url) {
            this.url = url;
            return this;
        }

        public UpdateConfig withChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        public UpdateConfig withLevel(int level) {
            this.level = level;
            return this;
        }

        public void clear() {
            url = "";
            checksum = "";
            level = -1;
        }

        /**
         * Copies only the fields that are set in the argument; a null or empty string, or a level
         * of -1, counts as unset and keeps this object's value. For example, {a, c, 2} merged with
         * {"", d, -1} gives {a, d, 2}.
         */
        public void mergeFrom(UpdateConfig updateConfig) {
            if (updateConfig.url != null && !updateConfig.url.equals("")) {
                this.url = updateConfig.url;
            }
            if (updateConfig.checksum != null && !updateConfig.checksum.equals("")) {
                this.checksum = updateConfig.checksum;
            }
            if (updateConfig.level != -1) {
                this.level = updateConfig.level;
            }
        }
    }

    /**
     * -1 means not checked yet. An exception during the check leaves it at -1, so the next call
     * tries again.
     */
    private static int rootCheckResult = -1;
    public static int isRooted() {
        if(rootCheckResult != -1) {
            return rootCheckResult;
        }

        try {
            if((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()) {
                rootCheckResult = 1;
            }else{
                rootCheckResult = 0;
            }
        } catch (Exception e) {
        }
        return rootCheckResult;
    }
}
