// Stand-in for the drone SDK's internal class SignatureUtil (the SDK's internals are not available here).
package dji.midware.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request parameters. The stand-in's own scheme (no server here checks it): the hex SHA-256
 * of the data followed by the key.
 */
public class SignatureUtil {
    public static String sign(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((String.valueOf(data) + String.valueOf(key)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
