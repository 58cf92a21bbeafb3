// Stand-in for the drone SDK's internal class FlyforbidUtils (the SDK's internals are not available here).
package dji.midware.data.forbid.util;

import android.content.Context;
import android.os.Environment;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.FlyForbidProtocol;
import dji.midware.data.forbid.model.FlyForbidElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FlyforbidUtils {

    /** Free space on external storage, in megabytes. */
    public static long getSDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
    }

    /** Copies the file at fromPath to toPath; false when it cannot be copied. */
    public static boolean copyDatabaseFromPath(String toPath, String fromPath) {
        try {
            InputStream in = new FileInputStream(fromPath);
            try {
                File target = new File(toPath);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The areas that reach into the search circle around the point: centre distance within the
     * search radius plus the area's own radius.
     */
    public static List<? extends FlyForbidElement> extractValidArea(List<FlyForbidElement> areas, Context context,
                                                                 double lat, double lng) {
        List<FlyForbidElement> valid = new ArrayList<FlyForbidElement>();
        DjiLatLng here = new DjiLatLng(lat, lng);
        for (FlyForbidElement area : areas) {
            double distance = DJIFlyForbidController.getDistance(here, new DjiLatLng(area.lat, area.lng));
            if (distance <= FlyForbidProtocol.SEARCH_RADIUS + area.radius) {
                valid.add(area);
            }
        }
        return valid;
    }

    /** The distance in metres between two points given in degrees (as DJIFlyForbidController.getDistance). */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return DJIFlyForbidController.getDistance(new DjiLatLng(lat1, lng1), new DjiLatLng(lat2, lng2));
    }

    /** The location a message carries (its obj), or 0, 0 when it carries none. */
    public static DjiLatLng convertMsgObjToLatLng(Object obj) {
        if (obj instanceof DjiLatLng) {
            DjiLatLng latLng = (DjiLatLng) obj;
            return new DjiLatLng(latLng.latitude, latLng.longitude);
        }
        return new DjiLatLng(0, 0);
    }
}
