/*
 * Task run by VideoAsyncTask that POSTs the first RequestParams as a form, with its app key, token
 * and time set on the request, and passes a non-empty response body to the callback.
 */
package cn.com.oblenex.venvy.request;

import android.text.TextUtils;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.task.VideoAsyncTask;

public final class VideoApiPostTask extends VideoAsyncTask {
    private VideoCallback callback;

    /**
     * Only requestParams[0] is used. An empty array, any exception or a non-OK status all yield
     * null, so failures stay silent.
     */
    private static String requestVideoPostSync(RequestParams... requestParams) {
        try {
            HttpRequest httpRequest = HttpRequest.post(requestParams[0].url);
            httpRequest = httpRequest.appKey(requestParams[0].mAppKey);
            httpRequest = httpRequest.token(requestParams[0].token);
            httpRequest = httpRequest.utcTime(requestParams[0].utcTime);
            httpRequest.form(requestParams[0].params);
            if (httpRequest.ok()) {
                return httpRequest.body();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final void setCallback(VideoCallback videoCallback) {
        this.callback = videoCallback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return requestVideoPostSync((RequestParams[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String body = (String) result;
        super.onPostExecute(body);
        // A null or empty body skips the callback. setCallback must run before execution, or a
        // non-empty body leads to a NullPointerException.
        if (!TextUtils.isEmpty(body)) {
            this.callback.onResult(body);
        }
    }
}
