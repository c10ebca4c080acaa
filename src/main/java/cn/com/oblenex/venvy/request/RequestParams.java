package cn.com.oblenex.venvy.request;

import java.util.Map;

/**
 * One API request: its url, the header values and, for a POST, the form fields.
 */
public final class RequestParams {
    /**
     * A null header field sends no header when it is passed to HttpRequest's setters.
     */
    public String mAppKey;
    public String utcTime;
    public String token;
    public String url;
    public Map<String, String> params;
}
