/*
 * Builds and starts the video SDK's network requests, one method per endpoint. Most methods follow
 * one recipe. They put the request fields into an ordered map, serialize it to JSON, and derive a
 * token from the app key, that JSON and the page name. They then hand a RequestParams carrying
 * appSecret, a suffixed time, the map and the token to a VideoApiTask (GET) or VideoApiPostTask
 * (POST) on VideoAsyncTask.EXECUTOR. These methods return at once; responses reach the Handler as
 * Messages through a result messenger, or an empty callback drops them. Only fetchServerTime
 * blocks.
 */
package cn.com.oblenex.venvy.request;

import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import cn.com.oblenex.venvy.task.VideoAsyncTask;
import cn.com.oblenex.venvy.util.MD5Util;
import cn.com.oblenex.venvy.util.MiscUtil;
import cn.com.oblenex.venvy.util.SuffixUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Api类, 所有的请求都在这一个类完成.
 */
public final class VideoApi {

    /**
     * mAppKey and mPageName feed only the token computation, while appSecret is what each signed
     * request carries as its app key. All three are public and read at each call, so changing them
     * affects later requests.
     */
    public String mAppKey;
    public String appSecret;
    public String mPageName;

    public VideoApi(String appJjKey, String appJjSecret, String pageName) {
        mAppKey = appJjKey;
        appSecret = appJjSecret;
        mPageName = pageName;
    }

    /**
     * The API host: the system property cn.com.oblenex.venvy.api_base, else http://api.service.example.
     */
    private static String apiBase() {
        // Evaluated on every request, so a property set at run time applies to requests built
        // afterwards.
        return System.getProperty("cn.com.oblenex.venvy.api_base", "http://api.service.example");
    }

    public static String fetchServerTime() {
        final String HOST_URL = "http://www.bjtime.cn";
        // Blocks the calling thread until TimeFetchTask finishes. It returns "" if the wait is
        // interrupted or the task fails, and null if the task produced null, because get() passes
        // that through.
        try {
            return (String) new TimeFetchTask().execute(new String[]{HOST_URL}).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void requestVideoByUrl(String videourl, int platform, Handler handler, boolean useLocalTime) {
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        // The source URL is sent Base64-encoded without line breaks, using the platform default
        // charset; e.g. "abc" becomes "YWJj".
        final String url = Base64.encodeToString(videourl.getBytes(), Base64.NO_WRAP);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("local", String.valueOf(platform));
        params.put("url", url);
        params.put("utctime", TIME);
        // The token covers the map in insertion order: local, url, utctime. LinkedHashMap keeps
        // that order, so reordering the puts can change the token.
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        params.put("url", url);
        params.put("utctime", TIME);
        // The time sent with the request is TIME followed by the suffix, e.g. "1700" and 3 give
        // "17003", while the signed map keeps the bare TIME.
        final String UTC_TIME = TIME + String.valueOf(SuffixUtil.getSuffix());
        VideoApiPostTask api = new VideoApiPostTask();
        // The raw response body reaches the handler as a message with what 100.
        api.setCallback(new VideoResultMessenger(this, handler));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        // Sent as a form POST, with the signed map as the form fields.
        requestParams.url = apiBase() + "/api/videos";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    /**
     * Unsigned GET of listUrl as given: no app key, token or time is set on the RequestParams, and
     * the response goes to RequestVideoMessenger.
     */
    public final void requestVideo(String listUrl, Handler handler) {
        final String url;
        VideoApiTask api = new VideoApiTask();
        api.setCallback(new RequestVideoMessenger(this, handler));
        url = listUrl;
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void parseVideoUrl(String sourceUrl, Handler handler, boolean useLocalTime) {
        final String TIME;
        final Map<String, String> params = new LinkedHashMap<>();
        // Uses the same Base64 form as requestVideoByUrl.
        final String url = Base64.encodeToString(sourceUrl.getBytes(), Base64.NO_WRAP);
        TIME = MiscUtil.getRequestTime(useLocalTime);
        final String UTC_TIME = TIME + String.valueOf(SuffixUtil.getSuffix());
        params.put("url", url);
        params.put("utctime", TIME);
        // The signed map holds url and then utctime, matching the order in the query string.
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiTask api = new VideoApiTask();
        // The parsed response reaches the handler as a message with what 300.
        api.setCallback(new ParseResultMessenger(this, handler));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        // The fields travel in the query. Uri.encode percent-escapes the '+', '/' and '=' that
        // Base64 can produce, whereas the signed map keeps the unescaped value.
        requestParams.url = apiBase() + "/api/videos/parse?url=" + Uri.encode(url) + "&utctime=" + TIME;
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void sendBubble(String videoId, String content, String timeline, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        // The form fields are time, title, utctime and v, in that order; content becomes title and
        // timeline becomes time. BubbleEmptyCallback drops the reply.
        params.put("time", timeline);
        params.put("title", content);
        params.put("utctime", TIME);
        params.put("v", videoId);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiPostTask api = new VideoApiPostTask();
        api.setCallback(new BubbleEmptyCallback(this));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        requestParams.url = apiBase() + "/api/bubbles";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void sendClickLink(String videoId, String linkId, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        // Tracking POST of link, utctime and video; ClickEmptyCallback discards the reply.
        params.put("link", linkId);
        params.put("utctime", TIME);
        params.put("video", videoId);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiPostTask api = new VideoApiPostTask();
        api.setCallback(new ClickEmptyCallback(this));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        requestParams.url = apiBase() + "/api/tracks/clickLink";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void sendViewVideo(String videoId, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        // Same as sendClickLink without the link field; the reply is also discarded.
        params.put("utctime", TIME);
        params.put("video", videoId);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiPostTask api = new VideoApiPostTask();
        api.setCallback(new ClickEmptyCallback(this));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        requestParams.url = apiBase() + "/api/tracks/viewVideo";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void requestTags(String videoId, Handler handler, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        params.put("utctime", MiscUtil.getRequestTime(useLocalTime));
        params.put("v", videoId);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiTask api = new VideoApiTask();
        // The parsed tags reach the handler as a message with what 200.
        api.setCallback(new TagResultMessenger(this, handler));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        // videoId and TIME are concatenated into the query as given, so the caller must pass a
        // URL-safe id.
        requestParams.url = apiBase() + "/api/tags?v=" + videoId + "&utctime=" + TIME;
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void sendShowTag(String tag, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        // POST of tag and utctime; ClickEmptyCallback discards the reply.
        params.put("tag", tag);
        params.put("utctime", TIME);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiPostTask api = new VideoApiPostTask();
        api.setCallback(new ClickEmptyCallback(this));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        requestParams.url = apiBase() + "/api/tracks/showTag";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void requestDg(String dgId, Handler handler, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params = new LinkedHashMap<>();
        // The signed map order is dgID and then utctime; the order of the puts, not of the time
        // computation, decides the JSON.
        params.put("dgID", dgId);
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        params.put("utctime", TIME);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiTask api = new VideoApiTask();
        api.setCallback(new DgResultMessenger(this, handler));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        // dgId becomes a path segment as given, so it must be URL-safe; the response goes to
        // DgResultMessenger.
        requestParams.url = apiBase() + "/api/dgs/" + dgId + "?utctime=" + TIME;
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void sendClickTag(String tag, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        // Same fields as sendShowTag, sent to the clickTag endpoint; BubbleEmptyCallback discards
        // the reply.
        params.put("tag", tag);
        params.put("utctime", TIME);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiPostTask api = new VideoApiPostTask();
        api.setCallback(new BubbleEmptyCallback(this));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        requestParams.url = apiBase() + "/api/tracks/clickTag";
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }

    public final void requestBubbles(String videoId, Handler handler, boolean useLocalTime) {
        final String UTC_TIME;
        Map<String, String> params;
        params = new LinkedHashMap<>();
        // Only pn, utctime and v are signed.
        params.put("pn", String.valueOf(0));
        final String TIME = MiscUtil.getRequestTime(useLocalTime);
        UTC_TIME = TIME + SuffixUtil.getSuffix();
        params.put("utctime", TIME);
        params.put("v", videoId);
        String json = MiscUtil.toJson(params);
        final String MD5 = MD5Util.vvcommontokenencryption(mAppKey, json, mPageName);
        VideoApiTask api = new VideoApiTask();
        api.setCallback(new BubblesResultMessenger(this, handler));
        RequestParams requestParams = new RequestParams();
        requestParams.mAppKey = appSecret;
        requestParams.utcTime = UTC_TIME;
        requestParams.params = params;
        requestParams.token = MD5;
        // The query adds ps, which is Integer.MAX_VALUE (2147483647), and time=0; neither appears
        // in the signed map. BubblesResultMessenger receives the response.
        requestParams.url = apiBase() + "/api/bubbles/v2/?pn=0&ps=2147483647&time=0&v=" + videoId + "&utctime=" + TIME;
        api.executeOnExecutor(VideoAsyncTask.EXECUTOR, new RequestParams[]{requestParams});
    }
}
