package com.zenlavex.homemate.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's worker threads: sends, loads and request timeouts run here, off the main thread.
 */
public class CoreExecutor {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final CoreExecutor sInstance = new CoreExecutor();

    /**
     * Four core threads: at most four tasks run at once, and the rest wait in the queue.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(4);

    private CoreExecutor() {
    }

    public static CoreExecutor getInstance() {
        return sInstance;
    }

    /**
     * A task that throws ends without any report, since execute hands back no Future.
     */
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * delayMillis is in milliseconds; zero or a negative value runs the task at once.
     */
    public void schedule(Runnable runnable, long delayMillis) {
        mExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
