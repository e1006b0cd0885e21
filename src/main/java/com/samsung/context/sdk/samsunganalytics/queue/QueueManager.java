/*
 * Holds pending log records in a bounded FIFO of 25 entries; callers add through enqueue, which
 * keeps the newest records by evicting the oldest, and may read or drain the queue directly
 * through getQueue.
 */
package com.samsung.context.sdk.samsunganalytics.queue;

import com.samsung.context.sdk.samsunganalytics.internal.log.LogRecord;
import com.samsung.context.sdk.samsunganalytics.util.SALog;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueManager {

    private static final int CAPACITY = 25;

    protected LinkedBlockingQueue<LogRecord> queue = new LinkedBlockingQueue<>(CAPACITY);

    public Queue<LogRecord> getQueue() {
        return queue;
    }

    // When the queue is full, the oldest log is dropped to make room for the new one.
    public void enqueue(LogRecord log) {
        // offer returns false instead of blocking once 25 records are held; poll then removes the
        // head, which is the oldest record, so the retry has a free slot.
        if (!queue.offer(log)) {
            SALog.logDebugTagged("QueueManager", "queue size over. remove oldest log");
            queue.poll();
            queue.offer(log);
        }
    }

    public long size() {
        return queue.size();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
