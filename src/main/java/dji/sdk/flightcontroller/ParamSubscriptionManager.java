/*
 * Reference-counts parameter names per mode and sends the combined set to the aircraft as up to
 * four push requests, one slot per mode. subscribe and unsubscribe only post messages; every
 * change to the maps and every request runs on the handler's looper, which serializes them. Each
 * add or remove restarts a 200 ms timer, so a burst of changes produces one flush. A flush then
 * rewrites all four slots. Adds that would exceed four modes or 40 names are dropped without
 * notice.
 */
package dji.sdk.flightcontroller;

import android.os.Handler;
import android.os.Message;

import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.PushParams;
import dji.midware.util.LooperProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ParamSubscriptionManager {
    private static final int MSG_ADD = 0;
    private static final int MSG_FLUSH = 2;
    private static final int MSG_REMOVE = 1;
    private HashSet<String> pendingNames = new HashSet<>();
    /**
     * All map changes happen inside handleMessage, so the maps are only touched from this looper's
     * thread.
     */
    private Handler handler = new Handler(LooperProvider.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ParamSubscriptionManager.this.addNames((String[]) msg.obj, msg.arg1);
                    break;
                case 1:
                    ParamSubscriptionManager.this.removeNames((String[]) msg.obj, msg.arg1);
                    break;
                case 2:
                    ParamSubscriptionManager.this.pushAll();
                    break;
            }
        }
    };
    /**
     * Maps each mode to its names, and each name to the number of outstanding subscriptions for
     * it.
     */
    private HashMap<Integer, HashMap<String, Integer>> subscriptions = new HashMap<>();

    private static class SingletonHolder {
        private static ParamSubscriptionManager INSTANCE = new ParamSubscriptionManager();
    }

    public static ParamSubscriptionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Both callbacks are empty, so the outcome of a request never changes the subscription state.
     */
    private void sendRequest(int index, int mode, int startIndex, String[] names) {
        PushParams.getInstance().setIndex(index).setMode(mode).setStartIndex(startIndex).setParams(names).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
            }

            @Override
            public void onSuccess(Object model) {
            }
        });
    }

    private String[] getNames(int mode) {
        // Only called with modes taken from subscriptions, so get does not return null here.
        Set<String> res = this.subscriptions.get(Integer.valueOf(mode)).keySet();
        String[] ret = new String[res.size()];
        res.toArray(ret);
        return ret;
    }

    /**
     * A name subscribed under two modes appears twice, so it counts twice toward the 40-name
     * limit.
     */
    private String[] getAllNames() {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<Integer, HashMap<String, Integer>> entry : this.subscriptions.entrySet()) {
            list.addAll(entry.getValue().keySet());
        }
        String[] ret = new String[list.size()];
        list.toArray(ret);
        return ret;
    }

    /**
     * Slots are filled in map iteration order, and each start index is the running total of names
     * already sent. For example, with one mode holding 13 names and another holding 3, slot 0
     * starts at 0 and slot 1 starts at 13. Slots 2 and 3 are then sent with mode 0, start index 16
     * and null names.
     */
    private void pushAll() {
        int counter = 0;
        int i = 0;
        for (Integer mode : this.subscriptions.keySet()) {
            String[] names = getNames(mode.intValue());
            sendRequest(counter, mode.intValue(), i, names);
            counter++;
            i += names.length;
        }
        // Clear the remaining of the four slots
        while (counter < 4) {
            sendRequest(counter, 0, i, null);
            counter++;
        }
    }

    /**
     * When the limit check fails, nothing is recorded and no flush is scheduled.
     */
    private void addNames(String[] names, int mode) {
        if (!exceedsLimit(names, mode)) {
            if (!this.subscriptions.containsKey(Integer.valueOf(mode))) {
                this.subscriptions.put(Integer.valueOf(mode), new HashMap<>());
            }
            HashMap<String, Integer> modeNames = this.subscriptions.get(Integer.valueOf(mode));
            // A name repeated in the same array is counted once per occurrence.
            for (String name : names) {
                if (modeNames.containsKey(name)) {
                    modeNames.put(name, Integer.valueOf(modeNames.get(name).intValue() + 1));
                } else {
                    modeNames.put(name, 1);
                }
                DJILog.d("Test", name);
            }
            DJILog.d("Test", "" + modeNames.size());
            // Dropping the pending flush and re-posting it restarts the 200 ms delay.
            if (this.handler.hasMessages(2)) {
                this.handler.removeMessages(2);
            }
            this.handler.sendMessageDelayed(this.handler.obtainMessage(2), 200L);
        }
    }

    /**
     * Names that are not subscribed are ignored. A mode left with no names is removed, which frees
     * its slot at the next flush.
     */
    private void removeNames(String[] names, int mode) {
        if (this.subscriptions.containsKey(Integer.valueOf(mode))) {
            HashMap<String, Integer> modeNames = this.subscriptions.get(Integer.valueOf(mode));
            for (String name : names) {
                if (modeNames.containsKey(name)) {
                    int ref = modeNames.get(name).intValue() - 1;
                    if (ref == 0) {
                        modeNames.remove(name);
                    } else {
                        modeNames.put(name, Integer.valueOf(ref));
                    }
                }
            }
            if (modeNames.size() == 0) {
                this.subscriptions.remove(Integer.valueOf(mode));
            }
        }
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        this.handler.sendMessageDelayed(this.handler.obtainMessage(2), 200L);
    }

    // At most 40 names in total are allowed
    private boolean exceedsLimit(String[] names, int mode) {
        if (!this.subscriptions.containsKey(Integer.valueOf(mode))) {
            // A new mode needs a free slot out of the four.
            if (this.subscriptions.size() >= 4) {
                return true;
            }
            if (names.length + getAllNames().length > 40) {
                return true;
            }
            return false;
        }
        if (this.subscriptions.size() < 4) {
            HashMap<String, Integer> modeNames = this.subscriptions.get(Integer.valueOf(mode));
            int length = getAllNames().length;
            for (String name : names) {
                if (!modeNames.containsKey(name)) {
                    length++;
                }
            }
            if (length > 40) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The array is kept by reference in the message until the handler processes it.
     */
    public void subscribe(String[] names, int mode) {
        Message msg = this.handler.obtainMessage(0);
        msg.obj = names;
        msg.arg1 = mode;
        this.handler.sendMessage(msg);
    }

    public void unsubscribe(String[] names, int mode) {
        Message msg = this.handler.obtainMessage(1);
        msg.obj = names;
        msg.arg1 = mode;
        this.handler.sendMessage(msg);
    }
}
