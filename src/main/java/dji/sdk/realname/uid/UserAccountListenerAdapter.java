/*
 * Forwards account state updates to UidProvider, which re-reads the state from UserAccountManager
 * instead of using the value passed in. The uid state is recomputed only if the account state
 * differs from the last one.
 */
package dji.sdk.realname.uid;

import dji.common.useraccount.UserAccountState;
import dji.sdk.useraccount.UserAccountManager;

final class UserAccountListenerAdapter implements UserAccountManager.OnUserAccountStateListener {

    private final UidProvider provider;

    private UserAccountListenerAdapter(UidProvider provider) {
        this.provider = provider;
    }

    public static UserAccountManager.OnUserAccountStateListener create(UidProvider uidProvider) {
        return new UserAccountListenerAdapter(uidProvider);
    }

    @Override
    public void onUpdate(UserAccountState userAccountState) {
        if(provider.refreshAccountState()){
            provider.updateUidState();
        }
    }

}
