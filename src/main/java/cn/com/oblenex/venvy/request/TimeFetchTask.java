package cn.com.oblenex.venvy.request;

import android.text.TextUtils;

import cn.com.oblenex.venvy.task.VideoAsyncTask;

final class TimeFetchTask extends VideoAsyncTask {
    private static String fetchServerTime(String... strArr) {
        String result = null;
        try {
            HttpRequest httpRequest = HttpRequest.get(strArr[0]);
            if (httpRequest.ok()) {
                result = String.valueOf(httpRequest.date());
            }
        } catch (HttpException e) {
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return fetchServerTime((String[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        TextUtils.isEmpty(str);
    }
}
