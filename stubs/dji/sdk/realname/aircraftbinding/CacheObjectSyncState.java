// Stand-in for the drone SDK's enum CacheObjectSyncState, missing from this repo (the SDK's internals are not available here).
package dji.sdk.realname.aircraftbinding;

public enum CacheObjectSyncState {
    INITIAL,
    SYNC_NEEDED,
    SYNCING,
    SYNCED,
    UNKNOWN
}
