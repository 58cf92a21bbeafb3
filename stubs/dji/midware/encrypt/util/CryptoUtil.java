// Stand-in for the drone SDK's internal class CryptoUtil (the SDK's internals are not available here).
package dji.midware.encrypt.util;

/**
 * Request signing and key decoding with keys from the native library, which is not here: nothing
 * is signed or decoded, every call answers null.
 */
public class CryptoUtil {

    public static String sign(String data, String key) {
        return null;
    }

    public static byte[] decodeKey(String key) {
        return null;
    }
}
