/*
 * Background task that sends a GET to the first URL it is given and yields the response's date
 * value as a string. It yields null if the status is not OK or an HttpException is thrown.
 * VideoApi.fetchServerTime runs it and blocks on its result.
 */
package cn.com.oblenex.venvy.request;

import android.text.TextUtils;

import cn.com.oblenex.venvy.task.VideoAsyncTask;

final class TimeFetchTask extends VideoAsyncTask {
    private static String fetchServerTime(String... urls) {
        String result = null;
        try {
            HttpRequest httpRequest = HttpRequest.get(urls[0]);
            if (httpRequest.ok()) {
                result = String.valueOf(httpRequest.date());
            }
        } catch (HttpException e) {
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchServerTime((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String time = (String) result;
        super.onPostExecute(time);
        TextUtils.isEmpty(time);
    }
}
