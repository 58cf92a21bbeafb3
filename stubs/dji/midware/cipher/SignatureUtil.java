// Stand-in for the drone SDK's internal class SignatureUtil (the SDK's internals are not available here).
package dji.midware.cipher;

import javax.crypto.spec.SecretKeySpec;

/** Decryption of downloaded data with a key from the native library, which is not here: nothing is decrypted (null). */
public class SignatureUtil {

    public static byte[] decrypt(byte[] data, SecretKeySpec key) {
        return null;
    }
}
