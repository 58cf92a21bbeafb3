/*
 * Single no-argument callback for code that runs an action when notified.
 */
package dji.midware.util;

/**
 * 回调接口
 *
 */
public interface Callback {

    public void invoke();
}
