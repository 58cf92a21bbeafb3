// Stand-in for the drone SDK's internal class AESUtil (the SDK's internals are not available here).
package dji.midware.security.aes;

/**
 * AES helper whose keys come from the native library, which is not here: nothing is encrypted
 * (null) and nothing can be decrypted (an empty result).
 */
public class AESUtil {

    public static byte[] encrypt(byte[] data, String key) {
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) {
        return new byte[0];
    }
}
