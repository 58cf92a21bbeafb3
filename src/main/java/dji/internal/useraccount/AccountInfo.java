/*
 * Stores one login's account, token, user id, millisecond expiry and verified flag; it counts as
 * valid only with a non-empty, unexpired token.
 */
package dji.internal.useraccount;

public class AccountInfo {
    public String account = null;
    public String token = null;
    public String userId = null;
    public long expiresAt = 0;
    public boolean verified = false;

    public boolean isValid() {
        return token != null && !token.isEmpty()
                && expiresAt >= System.currentTimeMillis();
    }

    public boolean isVerified() {
        return isValid() && verified;
    }
}
