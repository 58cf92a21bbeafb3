// Stand-in for the drone SDK's internal class AesCrypto (the SDK's internals are not available here).
package dji.midware.encrypt.aes;

/**
 * AES helper whose keys come from the native library, which is not here: nothing is encrypted or
 * decrypted, every call answers null.
 */
public class AesCrypto {

    public static byte[] encrypt(byte[] data, String key) {
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) {
        return null;
    }
}
