// Stand-in for the drone SDK's internal class SignatureUtil (the SDK's internals are not available here).
package dji.midware.digest;

/** Request signing with a key from the native library, which is not here: nothing is signed (null). */
public class SignatureUtil {

    public static String sign(String data, String key) {
        return null;
    }
}
