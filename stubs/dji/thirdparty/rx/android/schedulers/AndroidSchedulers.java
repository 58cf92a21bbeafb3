// Stand-in for the repackaged RxAndroid class AndroidSchedulers (RxAndroid is an AAR, not served as a jar here).
package dji.thirdparty.rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Schedulers of Android threads: the main thread's. */
public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    /** A scheduler that runs its work on the main Looper. */
    public static Scheduler mainThread() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }
}
