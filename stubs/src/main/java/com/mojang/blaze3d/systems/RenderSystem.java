// Stand-in for blaze3d's RenderSystem, written from Mantle's calls: render calls queue up for the render thread.
package com.mojang.blaze3d.systems;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderSystem {
    private static final ConcurrentLinkedQueue<RenderCall> recordingQueue = new ConcurrentLinkedQueue<>();
    private static Thread renderThread;

    /**
     * This stub reassigns on every call; Minecraft throws if the render thread is already set.
     */
    public static void initRenderThread() { renderThread = Thread.currentThread(); }

    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }

    public static void recordRenderCall(RenderCall call) { recordingQueue.add(call); }

    public static void replayQueue() {
        RenderCall call;
        while ((call = recordingQueue.poll()) != null) call.execute();
    }
}
