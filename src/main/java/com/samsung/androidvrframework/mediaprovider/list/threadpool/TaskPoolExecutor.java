/*
 * Fixed-size thread pool with an unbounded queue whose threads, core ones included, exit after 5
 * ms idle, so an unused pool holds no threads.
 */
package com.samsung.androidvrframework.mediaprovider.list.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPoolExecutor extends ThreadPoolExecutor {

    public TaskPoolExecutor(final int poolSize) {

        super(poolSize, poolSize, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
