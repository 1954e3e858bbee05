/*
 * Groups three executors so callers pick a thread by kind of work: disk, network, or the main
 * thread.
 */
package app.dorveno.store;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

public class AppExecutors {
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThreadExecutor;


    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    public AppExecutors() {
        // Disk tasks run one at a time in submission order; at most three network tasks run at
        // once.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private AppExecutors(Executor diskIO,
                         Executor networkIO,
                         Executor mainThreadExecutor) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    /**
     * Main thread executor
     */
    public static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Private, so only AppExecutors creates instances.
         */
        private MainThreadExecutor() {}

        @Override
        public void execute(@NonNull Runnable runnable) {
            // Queues the runnable on the main looper; it runs later in post order and never
            // inline, even when called from the main thread.
            handler.post(runnable);
        }
    }
}
