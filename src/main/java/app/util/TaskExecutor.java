package app.util;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public static ExecutorService executor;

    /**
     * One shared cached pool, created on first use. Every caller gets the same instance, and the
     * pool has no upper bound on threads.
     */
    public static ExecutorService getExecutor() {
        synchronized (TaskExecutor.class) {
            if (executor == null) {
                synchronized (TaskExecutor.class) {
                    if (executor == null) {
                        executor = Executors.newCachedThreadPool();
                    }
                }
            }
            return executor;
        }
    }

    public static void execute(Runnable runnable){
        // Goes through getExecutor so a first call from any thread still creates a single pool.
        if(executor == null){
            executor = getExecutor();
        }
        executor.execute(runnable);
    }

    /**
     * Runs the task on a single thread of its own, which ends once the task is done, so no idle
     * worker is left behind.
     */
    public static void executeAlone(AsyncTask<Void, ?, ?> task) {
        ExecutorService single = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(single);
        single.shutdown();
    }
}
