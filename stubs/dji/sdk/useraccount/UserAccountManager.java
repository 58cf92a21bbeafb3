// Stand-in for the drone SDK's class UserAccountManager, missing from this repo (the SDK's internals are not available here).
package dji.sdk.useraccount;

import dji.common.useraccount.UserAccountState;

/**
 * The user's account with the SDK maker. Account login needs the maker's server, which cannot be
 * reached here, so no login succeeds and the state stays NOT_LOGGED_IN.
 */
public class UserAccountManager {

    public interface OnUserAccountStateListener {
        void onUpdate(UserAccountState state);
    }

    private static final UserAccountManager INSTANCE = new UserAccountManager();

    private UserAccountState state = UserAccountState.NOT_LOGGED_IN;
    private OnUserAccountStateListener listener;

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserAccountState getUserAccountState() {
        return state;
    }

    public synchronized void setOnUserAccountStateListener(OnUserAccountStateListener listener) {
        this.listener = listener;
    }
}
