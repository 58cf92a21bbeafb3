// Stand-in for the drone SDK's internal class FileUtils (the SDK's internals are not available here).
package dji.internal.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Reads and writes whole text files (UTF-8), and moves files. */
public class FileUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getStringFromFile(String path) throws IOException {
        return new String(FlyZoneUtil.inputStream2Bytes(new FileInputStream(path)), UTF8);
    }

    public static void writeStringToFile(String path, String content, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(path, append);
        try {
            out.write(content.getBytes(UTF8));
        } finally {
            out.close();
        }
    }

    /** Moves (renames) the file; false when it could not be moved. */
    public static boolean moveFile(java.io.File source, java.io.File target) {
        return source.renameTo(target);
    }
}
