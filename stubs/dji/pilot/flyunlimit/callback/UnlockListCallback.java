// Stand-in for the drone SDK's internal interface UnlockListCallback (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

import dji.pilot.flyunlimit.jsonbean.SDKUnlockListItem;
import dji.pilot.flyunlimit.jsonbean.UnlockDetailShowItem;

import java.util.List;

public interface UnlockListCallback {
    void onSuccess(List<UnlockDetailShowItem> list);

    void onSDKResultSuccess(List<SDKUnlockListItem> list);

    void onFailure(String errorMsg);
}
