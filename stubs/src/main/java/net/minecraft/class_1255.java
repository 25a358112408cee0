// Stand-in for Minecraft 1.16.5's ThreadExecutor (class_1255), written from Mantle's calls.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255<R extends Runnable> implements Executor {
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    protected Thread thread = Thread.currentThread();

    @Override
    public void execute(Runnable runnable) {
        // Minecraft's executor also queues on its own thread while tasks are pending.
        if (Thread.currentThread() == thread) runnable.run();
        else tasks.add(runnable);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
