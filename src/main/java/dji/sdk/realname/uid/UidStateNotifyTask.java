/*
 * Posted runnable that reports the current uid state to the state listener. It reads the listener
 * and the state when it runs, and skips the call if no listener is set.
 */
package dji.sdk.realname.uid;

final class UidStateNotifyTask implements Runnable {

    private final UidProvider provider;

    private UidStateNotifyTask(UidProvider provider) {
        this.provider = provider;
    }

    public static Runnable create(UidProvider provider) {
        return new UidStateNotifyTask(provider);
    }

    @Override
    public void run() {
        if(provider.stateListener!=null){
            provider.stateListener.onUidStateChanged(provider.uidState);
        }
    }

}
