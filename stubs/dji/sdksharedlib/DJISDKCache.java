// Stand-in for the drone SDK's class DJISDKCache, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib;

import dji.common.error.DJIError;
import dji.internal.analytics.listener.DJIAnalyticsCacheInteractionListener;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One in-memory key store: values set for a key are kept and answered back; listeners of a key
 * are told when its value changes; actions go to the installed action handler. Callbacks and
 * listeners run on the caller's thread, after the store is updated.
 */
public class DJISDKCache {

    /** Carries out performAction for a key and answers its callback (which may be null). */
    public interface ActionHandler {
        void performAction(DJISDKCacheKey key, DJIActionCallback callback, Object... args);
    }

    /** Says whether a value set for a key is taken: null takes it, an error refuses it. */
    public interface ValueCheck {
        DJIError check(DJISDKCacheKey key, Object value);
    }

    private static final DJISDKCache INSTANCE = new DJISDKCache();

    private final Map<DJISDKCacheKey, DJISDKCacheParamValue> values = new LinkedHashMap<>();
    private final Map<DJISDKCacheKey, List<DJIParamAccessListener>> listeners = new HashMap<>();
    private volatile ActionHandler actionHandler;
    private volatile ValueCheck valueCheck;
    private volatile DJIAnalyticsCacheInteractionListener interactionListener;

    public static DJISDKCache getInstance() {
        return INSTANCE;
    }

    /** Installs the handler of performAction; null removes it. */
    public void setActionHandler(ActionHandler handler) {
        this.actionHandler = handler;
    }

    /** Installs the check of setValue (the device that takes the values); null removes it. */
    public void setValueCheck(ValueCheck check) {
        this.valueCheck = check;
    }

    /**
     * Stores the value (listeners are told if it differs from the stored one) and answers success,
     * unless the value check refuses it: then nothing is stored and the callback gets the error.
     */
    public void setValue(DJISDKCacheKey key, Object value, DJISetCallback callback) {
        ValueCheck check = valueCheck;
        DJIError refused = key == null ? DJIError.COMMON_PARAM_ILLEGAL : check == null ? null : check.check(key, value);
        if (refused != null) {
            if (callback != null) {
                callback.onFails(refused);
            }
            return;
        }
        DJISDKCacheParamValue newValue = new DJISDKCacheParamValue(value);
        DJISDKCacheParamValue oldValue;
        List<DJIParamAccessListener> toTell;
        synchronized (this) {
            oldValue = values.put(key, newValue);
            boolean changed = oldValue == null || !Objects.equals(oldValue.getData(), value);
            toTell = changed ? listenersOf(key) : null;
        }
        if (toTell != null) {
            for (DJIParamAccessListener listener : toTell) {
                listener.onValueChange(key, oldValue, newValue);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Answers the stored value, or COMMON_EXECUTION_FAILED when the key holds none. */
    public void getValue(DJISDKCacheKey key, DJIGetCallback callback) {
        DJISDKCacheParamValue value = getAvailableValue(key);
        if (callback == null) {
            return;
        }
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onFails(DJIError.COMMON_EXECUTION_FAILED);
        }
    }

    /** The stored value, or null when the key holds none. */
    public synchronized DJISDKCacheParamValue getAvailableValue(DJISDKCacheKey key) {
        return key == null ? null : values.get(key);
    }

    /** Hands the action to the action handler; without one, answers COMMON_UNSUPPORTED. */
    public void performAction(DJISDKCacheKey key, DJIActionCallback callback, Object... args) {
        ActionHandler handler = actionHandler;
        if (handler != null && key != null) {
            handler.performAction(key, callback, args);
        } else if (callback != null) {
            callback.onFails(DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Registers the listener for changes of the key's value. With tellCurrentValue, a value
     * already stored is reported to it at once (as a change from null).
     */
    public void startListeningForUpdates(DJISDKCacheKey key, DJIParamAccessListener listener, boolean tellCurrentValue) {
        if (key == null || listener == null) {
            return;
        }
        DJISDKCacheParamValue current;
        synchronized (this) {
            List<DJIParamAccessListener> ofKey = listeners.get(key);
            if (ofKey == null) {
                ofKey = new ArrayList<>();
                listeners.put(key, ofKey);
            }
            if (!ofKey.contains(listener)) {
                ofKey.add(listener);
            }
            current = values.get(key);
        }
        if (tellCurrentValue && current != null) {
            listener.onValueChange(key, null, current);
        }
    }

    /** Removes the listener from every key it listens to. */
    public synchronized void stopListening(DJIParamAccessListener listener) {
        for (List<DJIParamAccessListener> ofKey : listeners.values()) {
            ofKey.remove(listener);
        }
    }

    public void setInteractionListener(DJIAnalyticsCacheInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void removeInteractionListener(DJIAnalyticsCacheInteractionListener listener) {
        if (this.interactionListener == listener) {
            this.interactionListener = null;
        }
    }

    /** Forgets every stored value and listener. */
    public synchronized void destroy() {
        values.clear();
        listeners.clear();
        interactionListener = null;
    }

    /**
     * The first stored key (in the order keys were first stored) with this parameter name, or
     * null. For ExtensionUtil's lookups that name no component.
     */
    public synchronized DJISDKCacheKey findKeyByParam(String param) {
        for (DJISDKCacheKey key : values.keySet()) {
            if (Objects.equals(key.getParamKey(), param)) {
                return key;
            }
        }
        return null;
    }

    private List<DJIParamAccessListener> listenersOf(DJISDKCacheKey key) {
        List<DJIParamAccessListener> ofKey = listeners.get(key);
        return ofKey == null ? new ArrayList<DJIParamAccessListener>() : new ArrayList<>(ofKey);
    }

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Keeps a running rx subscription of a component with the cache (it runs until unsubscribed). */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
