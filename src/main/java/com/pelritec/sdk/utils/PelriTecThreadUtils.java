/*
 * Posts work to the main thread and hands out single-thread executors named by NamedThreadFactory.
 * The singleton shares only the main-looper Handler. Each executor getter builds a fresh pool, so
 * no pool is shared between callers.
 */
package com.pelritec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.pelritec.sdk.login.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程工具。调用方用完后会 shutdown 拿到的线程池，因此每次调用都返回新的线程池。
 */
public class PelriTecThreadUtils {
    /**
     * Bound to the main looper when created, so runnables posted from any thread run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class PelriTecThreadUtilsHolder {
        private static final PelriTecThreadUtils instance = new PelriTecThreadUtils();
    }

    public static PelriTecThreadUtils getInstance() {
        return PelriTecThreadUtilsHolder.instance;
    }

    private PelriTecThreadUtils() {
    }

    /**
     * 投递到主线程执行
     */
    public void excuteInMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public ExecutorService getSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory());
    }

    /**
     * 在一个新的单线程池中执行，执行完后线程池关闭
     */
    public void singleThreadPool(Runnable runnable) {
        ExecutorService executorService = getSingleThreadExecutor();
        executorService.execute(runnable);
        // shutdown after execute still lets the queued task run. It only stops the pool from
        // taking more work and lets its thread end when the task finishes.
        executorService.shutdown();
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory());
    }
}
