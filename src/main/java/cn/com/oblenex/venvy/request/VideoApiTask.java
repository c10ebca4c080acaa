package cn.com.oblenex.venvy.request;

import android.text.TextUtils;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.task.VideoAsyncTask;

public final class VideoApiTask extends VideoAsyncTask {
    private VideoCallback callback;

    private static String requestVideoSync(RequestParams... requestParams) {
        try {
            HttpRequest httpRequest = HttpRequest.get(requestParams[0].url);
            httpRequest = httpRequest.appKey(requestParams[0].mAppKey);
            httpRequest = httpRequest.token(requestParams[0].token);
            httpRequest = httpRequest.utcTime(requestParams[0].utcTime);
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
    protected final Object doInBackground(Object... objArr) {
        return requestVideoSync((RequestParams[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        if (!TextUtils.isEmpty(str)) {
            this.callback.onResult(str);
        }
    }
}
