/*
 * Builds two shared executors once at class load and exposes both as public static finals: a
 * bounded worker pool and a single-thread scheduler.
 */
package app.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduledPool;

    static {
        int availableCores = Runtime.getRuntime().availableProcessors();
        // Cores are floored at 4. A 2-core device still gets a core size of 5 and a max of 9; an
        // 8-core device gets 9 and 17.
        if (availableCores < 4) {
            availableCores = 4;
        }
        int corePoolSize = availableCores + 1;
        int maxPoolSize = availableCores * 2 + 1;
        ThreadFactory workerFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable runnable) {
                String threadName = StringDecoder.decode(new byte[]{}, 156) + threadNumber.getAndIncrement();
                Thread thread = new Thread(runnable, threadName);
                // Worker threads run above Thread.NORM_PRIORITY (5), while the scheduler thread
                // below uses 1, the minimum.
                thread.setPriority(7);
                return thread;
            }
        };
        // ThreadPoolExecutor grows past the core size only when this queue is full. Extra threads
        // up to the max start only after 256 tasks are waiting. Once the max is busy and the queue
        // is full, DiscardPolicy drops new tasks silently.
        int queueCapacity = 256;
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(queueCapacity);
        workerPool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                queue,
                workerFactory,
                new ThreadPoolExecutor.DiscardPolicy()
        );
        scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, StringDecoder2.decode(new byte[]{}, 78));
                thread.setPriority(1);
                return thread;
            }
        });
    }

}
