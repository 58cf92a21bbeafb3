// Stand-in for the drone SDK's internal interface DataCallback (the SDK's internals are not available here).
package dji.midware.callback;

public interface DataCallback extends dji.midware.interfaces.DataCallback {
}
