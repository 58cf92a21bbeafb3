// Stand-in for the drone SDK's internal class AesEncryptor (the SDK's internals are not available here).
package dji.midware.security.crypto;

/**
 * The registration payload's AES encryption. Its keys come from the native library, which is not
 * here: nothing is encrypted or decrypted, every call answers null.
 */
public class AesEncryptor {

    private static final AesEncryptor INSTANCE = new AesEncryptor();

    public static AesEncryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String data, String key) {
        return null;
    }
}
