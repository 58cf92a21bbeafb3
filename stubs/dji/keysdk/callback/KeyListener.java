// Stand-in for the drone SDK's internal interface KeyListener (the SDK's internals are not available here).
package dji.keysdk.callback;

/** Told by KeyManager when a key's value changes (oldValue may be null). */
public interface KeyListener {
    void onValueChange(Object oldValue, Object newValue);
}
