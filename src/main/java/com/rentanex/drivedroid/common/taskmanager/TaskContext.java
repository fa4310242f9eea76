/*
 * Carries a task's id and a cancel flag shared between threads.
 */
package com.rentanex.drivedroid.common.taskmanager;

public final class TaskContext {

    private final int taskId;
    /**
     * volatile makes a write from one thread visible to readers on other threads without locking.
     */
    private volatile boolean cancelled;

    public TaskContext(int taskId) {
        this.taskId = taskId;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }
}
