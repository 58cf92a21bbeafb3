// Stand-in for the drone SDK's class FlyforbidDbManager, missing from this repo (the SDK's internals are not available here).
package dji.midware.data.forbid.db;

import java.util.List;

/**
 * The database of the fly-zone release limits (the unlock data a fly-zone server sends). Fly-zone
 * unlocking stays refused here, so this stand-in keeps no release limits: saving them is refused.
 */
public class FlyforbidDbManager {
    private static final FlyforbidDbManager INSTANCE = new FlyforbidDbManager();

    public static FlyforbidDbManager getInstance() {
        return INSTANCE;
    }

    /** Refused: throws UnsupportedOperationException, and nothing is saved. */
    public <T> void saveManyByWhereTransct(List<T> items, String key) {
        throw new UnsupportedOperationException("fly-zone release limits are refused");
    }
}
