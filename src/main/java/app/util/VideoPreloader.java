/*
 * Warms video URLs by sending a background HTTP GET to each one and logging the response code
 * without reading the body. preload hands each network URL to a shared pool of background-priority
 * threads made by PriorityThreadFactory. Empty URLs and those starting with "file" are only
 * logged. The single instance is built lazily through the holder class on the first getInstance
 * call.
 */
package app.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPreloader {

    private final Executor executor;

    private VideoPreloader() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory("PreLoadVideo", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Core size 4, maximum 6, with an unbounded queue. ThreadPoolExecutor adds threads beyond
        // the core only when the queue refuses a task, so at most 4 threads run and further
        // preloads wait in the queue.
        executor = new ThreadPoolExecutor(4, 6, 4L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
    }

    /**
     * Holder idiom: INSTANCE is built on first use of this class, and class initialization
     * guarantees that happens once, even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final VideoPreloader INSTANCE = new VideoPreloader();

        public static VideoPreloader getInstance() {
            return INSTANCE;
        }
    }

    public static final VideoPreloader getInstance() {
        return SingletonHolder.getInstance();
    }


    public void preload(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file")) {
            executor.execute(() -> {
                try {
                    URL getUrl = new URL(url);
                    final HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Each of the connect and read phases is limited to 7 seconds, so a stalled
                    // server holds a pool thread only for a bounded time.
                    connection.setConnectTimeout(7 * 1000);
                    connection.setReadTimeout(7 * 1000);
                    connection.connect();
                    AppLog.logToFileDebug("PreLoadVideo", "playUrl=" + url + "    responseCode=" + connection.getResponseCode());
                    // Only the status line is read before disconnecting. Any failure, including
                    // timeouts and malformed URLs, goes to the debug file log with its message.
                    connection.disconnect();
                } catch (Exception e) {
                    AppLog.logToFileDebug("PreLoadVideo", "playUrl=" + url + "    e=" + e.getMessage());
                }
            });
        } else {
            AppLog.logToFileDebug("PreLoadVideo", "playUrl=" + url);
        }
    }


    public static class PriorityThreadFactory implements ThreadFactory {
        private final int priority;
        private final AtomicInteger threadCount = new AtomicInteger();
        private final String namePrefix;

        public PriorityThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run prefix-0, prefix-1 and so on from an atomic counter, so threads created
            // concurrently still get distinct names.
            return new Thread(r, namePrefix + '-' + threadCount.getAndIncrement()) {
                @Override
                public void run() {
                    // Priority is set inside run because setThreadPriority applies to the calling
                    // thread, which here is the new pool thread itself.
                    android.os.Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }


}
