/*
 * Serializes background work. A single shared instance owns one worker thread that runs tasks in
 * submission order.
 */
package com.velneno.lib_coremodel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务队列：任务按加入的顺序在同一个后台线程上一个个执行
 */
public class ThreadRepository {

    private static final ThreadRepository INSTANCE = new ThreadRepository();

    /**
     * With one worker, a task that blocks or runs long delays every task queued after it.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static ThreadRepository getInstance() {
        return INSTANCE;
    }

    public void addQueuedTask(Runnable task) {
        queue.execute(task);
    }
}
