/*
 * Holds one static pool of ten threads, created when the class loads, and forwards every submit
 * and execute call straight to it. instance() returns a lazily made singleton that holds no state,
 * so the static methods work without it. Callers share the pool, and tasks beyond ten running at
 * once wait in its queue.
 */
package com.talvovan.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorsUtils {
    private final static String TAG = "Executors";
    private static final int EXECUTOR_SIZE = 10;
    /**
     * Built as a scheduled pool but kept under the plain ExecutorService type, so only immediate
     * submission is reachable here.
     */
    private static ExecutorService mExecutorService = Executors.newScheduledThreadPool(EXECUTOR_SIZE);
    private static ExecutorsUtils mExecutorsUtils;

    private ExecutorsUtils() {
    }

    public static ExecutorsUtils instance() {
        if (mExecutorsUtils == null) {
            mExecutorsUtils = new ExecutorsUtils();
        }
        return mExecutorsUtils;
    }

    /**
     * An exception thrown by the task is held in the returned Future and rethrown, wrapped in
     * ExecutionException, by get().
     */
    public static <T> Future<T> submit(Callable<T> callable) {
        return mExecutorService.submit(callable);
    }

    public static Future<?> submit(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    public static <T> Future<T> submit(Runnable runnable, T result) {
        return mExecutorService.submit(runnable, result);
    }

    /**
     * On a scheduled pool, execute runs the task as a zero-delay scheduled task, so an exception
     * from the runnable stays in a future that is never returned and does not reach an uncaught
     * exception handler.
     */
    public static void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
