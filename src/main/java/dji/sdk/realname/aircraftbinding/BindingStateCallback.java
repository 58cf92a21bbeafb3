/*
 * Handles the server's answer for one cached object. On success it records the new binding state
 * and posts a notification to the manager's callback. On failure it sets the object back to
 * SYNC_NEEDED and schedules a retry.
 */
package dji.sdk.realname.aircraftbinding;

import dji.common.error.DJIError;
import dji.common.realname.AircraftBindingState;
import dji.common.util.CommonCallbacks;
import dji.internal.logics.realname.BindingStateResponse;
import dji.sdksharedlib.dispatch.ThreadDispatcher;

class BindingStateCallback implements CommonCallbacks.CompletionCallbackWith {

    final AircraftBindingSyncManager manager;
    final CachedObject object;

    BindingStateCallback(AircraftBindingSyncManager manager, CachedObject object) {
        this.manager = manager;
        this.object = object;
    }

    @Override
    public void onSuccess(Object result) {
        handleBindingState((BindingStateResponse) result);
    }

    public void handleBindingState(BindingStateResponse state) {
        // The object is updated only if the cache still holds an entry for its serial, and only
        // while the object is not BOUND.
        CachedObject myObject = CacheObjectManager.getInstance().getObjectWithSn(object.sn);
        if (myObject != null) {
            if (object.aircraftBindingState != AircraftBindingState.BOUND) {
                object.syncState = CacheObjectSyncState.SYNCED;
                // The cache is saved only when the status maps to a different state; the
                // notification task is posted either way.
                AircraftBindingState newState = AircraftBindingState.find(state.getStatus());
                if (newState != object.aircraftBindingState) {
                    // new binding state
                    object.phoneNum = state.getPhoneNum();
                    object.aircraftBindingState = newState;
                    CacheObjectManager.getInstance().save();
                }

                ThreadDispatcher.post(ObjectSyncTask.create(this, object), false);
            }
        }
    }

    @Override
    public void onFailure(DJIError error) {
        CachedObject myObject = CacheObjectManager.getInstance().getObjectWithSn(object.sn);
        if (myObject != null) {
            if (object.aircraftBindingState != AircraftBindingState.BOUND) {
                // SYNC_NEEDED lets the retried syncObject call query this object again.
                object.syncState = CacheObjectSyncState.SYNC_NEEDED;
                // retry after one second
                manager.scheduleDelayed(RetrySyncTask.create(this, object), 1L);
            }
        }
    }

}
