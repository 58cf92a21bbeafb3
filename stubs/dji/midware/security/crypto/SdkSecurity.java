// Stand-in for the drone SDK's internal class SdkSecurity (the SDK's internals are not available here).
package dji.midware.security.crypto;

/** The SDK's security module (native). It is not present here, so it is never ready. */
public class SdkSecurity {

    public static boolean isReady() {
        return false;
    }
}
