package cn.com.oblenex.venvy.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Base of the SDK's background requests; they run side by side on EXECUTOR.
 */
public abstract class VideoAsyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Start tasks with executeOnExecutor(EXECUTOR); plain execute() runs them one at a time.
     */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
