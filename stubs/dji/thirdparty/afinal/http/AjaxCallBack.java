// Stand-in for the afinal library's AjaxCallBack, as repackaged inside the drone SDK (not served as a jar).
package dji.thirdparty.afinal.http;

/** The answer of an HTTP request: start, progress, the loaded body, or a failure. */
public interface AjaxCallBack<T> {
    void onStart(boolean isStarted);

    void onLoading(long count, long current);

    void onSuccess(T t);

    void onFailure(Throwable t, int errorNo, String strMsg);
}
