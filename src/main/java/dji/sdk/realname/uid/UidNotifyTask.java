/*
 * Posted runnable that tells the uid listener about a change. It reads the provider's listener and
 * uid when it runs, not when it is posted.
 */
package dji.sdk.realname.uid;

final class UidNotifyTask implements Runnable {

    private final UidProvider provider;

    private UidNotifyTask(UidProvider provider) {
        this.provider = provider;
    }

    public static Runnable create(UidProvider provider) {
        return new UidNotifyTask(provider);
    }

    @Override
    public void run() {
        if (provider.uidListener != null) {
            provider.uidListener.onUidChanged(provider.uid);
        }
    }
}
