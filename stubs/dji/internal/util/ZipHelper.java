// Stand-in for the drone SDK's internal class ZipHelper (the SDK's internals are not available here).
package dji.internal.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives. */
public class ZipHelper {

    private static final ZipHelper INSTANCE = new ZipHelper();

    public static ZipHelper getInstance() {
        return INSTANCE;
    }

    /** Unpacks an archive held in memory into the app's database directory. */
    public void unZip(Context context, byte[] data) throws IOException {
        File dir = context.getDatabasePath("unzip").getParentFile();
        unZip(new ByteArrayInputStream(data), dir);
    }

    /** Unpacks into dir; entries that would land outside dir are skipped. */
    static void unZip(InputStream in, File dir) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String base = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = zip.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
