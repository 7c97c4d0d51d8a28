package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台任务辅助类
 */
public class BackgroundTaskRunner {

    public static final String TAG = "l1";

    /**
     * Handler to execute operations in the main thread
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The executor that will handle the task
     */
    public static ExecutorService executor;

    /**
     * Creates a new runner backed by a cached thread pool
     */
    public BackgroundTaskRunner() {
        this(null);
    }

    /**
     * Creates a new runner with a given executor, shutting down the previous one
     *
     * @param fixedExecutor The executor that will handle tasks run by this
     *                      runner, or null for a cached thread pool
     */
    public BackgroundTaskRunner(ExecutorService fixedExecutor) {

        // executor is static, so constructing a runner with a different executor calls shutdownNow
        // on the pool shared by earlier runners. Their running tasks are interrupted and queued ones dropped.
        if (executor != null && executor != fixedExecutor) {
            shutdownExecutor();
        }

        if (fixedExecutor == null) {
            executor = Executors.newCachedThreadPool();
        } else {
            executor = fixedExecutor;
        }
    }

    /**
     * A unit of work computed in the background; its result and cancellation
     * callbacks are posted to the main thread.
     *
     * @param <T> Type of the data that will be returned
     */
    public abstract static class Task<T> {

        /**
         * Called from the worker thread when the task is interrupted or
         * cancelled. {@link Task#onCancelled()} is posted afterwards.
         */
        public void onInterrupted() {}

        /**
         * Executes some operations in the background
         *
         * @return The result to post to {@link Task#onResult(Object)}
         */
        public abstract T compute();

        /**
         * Called on the UI thread when the task has its execution cancelled.
         */
        public void onCancelled() {}

        /**
         * Called on the UI thread with the result of the task
         *
         * @param result The result of the computation in the background
         */
        public void onResult(T result) {}

    }

    /**
     * Executes a new background operation
     *
     * @param task Asynchronous task to be executed
     * @return The thread wrapper in which the task has been placed
     */
    public <T> FutureTask<T> executeTask(final Task<T> task) {

        final Callable<T> callable = new Callable<T>() {
            @Override
            public T call() {
                T result = task.compute();
                // onResult is posted before the future completes. The same value is returned so
                // get() sees it too.
                return postResult(task, result);

            }
        };

        final FutureTask<T> thread = new FutureTask<T>(callable) {
            @Override
            public void done() {
                // done() runs after completion, so get() does not block here. It only reports how
                // the task ended.
                try {    // Retrieve the execution result
                    get();
                } catch (InterruptedException e) {    // The thread was interrupted
                    task.onInterrupted();            // The task is interrupted
                    postCancelled(task);             // The task is cancelled as well
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // An exception from compute() is rethrown from done(), outside FutureTask's
                    // own handling, so it reaches the thread's uncaught-exception handler.
                    // onResult is never posted.
                    throw new RuntimeException("An error occured while executing "
                            + "doInBackground()", e.getCause());
                } catch (CancellationException e) {    // The method cancel() has been invoked
                    // After cancel(), done() runs on the thread that called cancel, so
                    // onInterrupted runs there, not on a worker.
                    task.onInterrupted();
                    postCancelled(task);
                    e.printStackTrace();
                }
            }
        };

        // Execute the Callable as soon as possible (if resources available)
        executor.execute(thread);
        return thread;
    }

    /**
     * Wrapper for {@link Handler#post(Runnable)}, executing the onResult()
     * operation on the main thread instead.
     *
     * @param task   The task to execute onResult()
     * @param result The result to pass to onResult
     * @param <T>    Type of the data returned by the task
     * @return The result parameter
     */
    private <T> T postResult(final Task<T> task, final T result) {
        // The result is delivered on the main looper, after compute() has returned on the worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onResult(result);
            }
        });
        return result;
    }

    /**
     * Wrapper for {@link Handler#post(Runnable)}, executing the onCancelled()
     * operation on the main thread instead.
     *
     * @param task The task to execute onCancelled() from
     */
    private void postCancelled(final Task task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onCancelled();
            }
        });
    }

    /**
     * Shutdown the current executor
     */
    public static synchronized void shutdownExecutor() {

        // shutdownNow interrupts running tasks and discards queued ones. Nulling the field lets
        // the next constructor install a fresh pool.
        if (executor != null && executor.isShutdown() == false) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * Submit a task to the {@link ExecutorService} in use.
     *
     * @param callable The callable object to execute. Can be an anonymous
     *                 {@link Callable}.
     * @return The future object wrapping the task.
     */
    public <T> FutureTask<T> submit(Callable<T> callable) {
        final FutureTask<T> thread = new FutureTask<T>(callable);
        // No Task callbacks apply here, so results come only through the returned future. executor
        // is null after shutdownExecutor until a new runner is constructed.
        executor.execute(thread);
        return thread;
    }
}
