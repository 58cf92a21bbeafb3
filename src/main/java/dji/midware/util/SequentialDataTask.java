/*
 * Runs a fixed list of Sendable requests one after another, starting each only after the previous
 * one reports success through this object's DataCallback methods. The first failure stops the
 * chain and is reported with its index; success of the last request reports completion.
 */
package dji.midware.util;

import dji.midware.callback.DataCallback;
import dji.midware.callback.Sendable;
import dji.midware.data.config.P3.Ccode;

/**
 * 按顺序发送指令的类
 *
 */

public class SequentialDataTask implements DataCallback {

    public final String tag = "MultipleDataBase";
    private Sendable[] tasks;
    /**
     * Index of the task in flight; it only ever increases.
     */
    private int currentIndex = 0;
    private TaskListener listener;

    public SequentialDataTask(Sendable... datas) {
        this.tasks = datas;
    }

    public void start(TaskListener listener) {
        // A null or empty list fails at once with index -1 and no code, and the listener is not
        // stored.
        if (tasks == null || tasks.length <= 0) {
            if (listener != null) {
                listener.onError(-1, null);
            }
            return;
        }
        this.listener = listener;
        tasks[currentIndex].start(this);
    }

    public interface TaskListener {
        /**
         * 任务错误回调
         * @param index 错误任务的索引
         * @param code 错误码
         */
        void onError(int index, Ccode code);

        /**
         * 任务完成回调
         */
        void onComplete();
    }


    @Override
    public void onFailure(Ccode ccode) {
        // No next task is started here, so the chain ends at the failing index.
        if (listener != null) {
            listener.onError(currentIndex, ccode);
        }
    }

    @Override
    public void onSuccess(Object model) {
        currentIndex++;
        if (currentIndex < tasks.length) {
            tasks[currentIndex].start(this);
        } else if (listener != null) {
            listener.onComplete();
        }
    }
}
