// Stand-in for the drone SDK's internal class AESUtil (the SDK's internals are not available here).
package dji.midware.security.aes;

/**
 * AES helper whose keys come from the native library, which is not here: nothing is encrypted or
 * decrypted, every call answers null.
 */
public class AESUtil {

    public static byte[] encrypt(byte[] data, String key) {
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) {
        return null;
    }
}
