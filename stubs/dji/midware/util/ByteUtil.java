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

    /** The four little-endian bytes of a float. */
    public static byte[] toBytes(float value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
    }

    /** The eight little-endian bytes of a double. */
    public static byte[] toBytes(double value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array();
    }

    /** The same as toBytes(int): the four little-endian bytes of value. */
    public static byte[] integerToBytes(int value) {
        return toBytes(value);
    }

    /** The same as toBytes(float). */
    public static byte[] floatToBytes(float value) {
        return toBytes(value);
    }

    /** The same as toBytes(double). */
    public static byte[] doubleToBytes(double value) {
        return toBytes(value);
    }

    /** The eight little-endian bytes of value. */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    /** The two little-endian bytes of the low 16 bits of value. */
    public static byte[] shortToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /** The same as shortToBytes: the two little-endian bytes of the low 16 bits of value. */
    public static byte[] intToShortBytes(int value) {
        return shortToBytes(value);
    }

    /** The same as shortToBytes: the two little-endian bytes of the low 16 bits of value. */
    public static byte[] toShortBytes(int value) {
        return shortToBytes(value);
    }

    /** The low byte of value. */
    public static byte shortToByte(short value) {
        return (byte) value;
    }

    /** The same as getBytes(String): the UTF-8 bytes of text. */
    public static byte[] stringToBytes(String text) {
        return getBytes(text);
    }

    /** Copies src into dest starting at offset (the same as copyTo). */
    public static void copyBytes(byte[] src, byte[] dest, int offset) {
        copyTo(src, dest, offset);
    }

    /** Reads two little-endian bytes at offset as an unsigned number. */
    public static int getUShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /** Reads four little-endian bytes at offset as an int. */
    public static int getInt(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /** Each byte as two lower-case hex digits, without separator. */
    public static String byteArrayToHex(byte[] bytes) {
        return bytes == null ? "" : bytesToString(bytes, "");
    }
}
