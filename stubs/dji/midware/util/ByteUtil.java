// Stand-in for the drone SDK's internal class ByteUtil (the SDK's internals are not available here).
package dji.midware.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers. Multi-byte numbers use little-endian order, the stand-in's own convention (the
 * same as DataBase.get).
 */
public class ByteUtil {

    /** The four little-endian bytes of value. */
    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** Reads up to four little-endian bytes as an int. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Reads four little-endian bytes as a float. */
    public static float getFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /** Copies src into dest starting at offset. */
    public static void copyTo(byte[] src, byte[] dest, int offset) {
        System.arraycopy(src, 0, dest, offset, src.length);
    }

    /** length bytes of data starting at offset. */
    public static byte[] getBytes(byte[] data, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        return out;
    }

    /** The UTF-8 bytes of text. */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The UTF-8 text of bytes, up to the first zero byte. */
    public static String getString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /** The same as toBytes: the four little-endian bytes of value. */
    public static byte[] intToBytes(int value) {
        return toBytes(value);
    }

    /** Copies src to the start of dest. */
    public static void arrayCopy(byte[] src, byte[] dest) {
        System.arraycopy(src, 0, dest, 0, src.length);
    }

    /** Each byte as two lower-case hex digits, joined by separator. */
    public static String bytesToString(byte[] bytes, String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return text.toString();
    }
}
