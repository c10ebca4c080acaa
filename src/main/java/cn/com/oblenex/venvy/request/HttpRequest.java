/*
 * Builds one request on a single HttpURLConnection: get or post picks the method, the header
 * setters and form() chain on it, then ok(), body() or date() read the reply. Headers must come
 * before form(), because writing the body connects and sends the headers, after which
 * setRequestProperty throws IllegalStateException.
 */
package cn.com.oblenex.venvy.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A plain HTTP request over HttpURLConnection. Header setters skip null values; form() sends the
 * fields url-encoded as UTF-8. I/O failures come out as HttpException.
 */
public final class HttpRequest {
    private final HttpURLConnection connection;

    /**
     * openConnection does not connect yet; a malformed url or bad method is an IOException too, so
     * it also comes out as HttpException.
     */
    private HttpRequest(String url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    private HttpRequest header(String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
        return this;
    }

    public HttpRequest appKey(String value) {
        return header("appKey", value);
    }

    public HttpRequest token(String value) {
        return header("token", value);
    }

    public HttpRequest utcTime(String value) {
        return header("utcTime", value);
    }

    public HttpRequest form(Map<String, String> fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined by '&' in the map's iteration order; an empty map sends an empty
            // body.
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // String.valueOf sends a null value as the text null, so {a=null} gives a=null.
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            // setDoOutput must be set before getOutputStream is asked for.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return this;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public boolean ok() {
        try {
            // Reading the status sends the request if it has not gone yet; only 200 counts, so 201
            // or 204 gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public String body() {
        try {
            // For an error status such as 404 getInputStream throws, so body() reads only success
            // replies.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the reply declares.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * The reply's Date header in ms, or 0 when it has none.
     */
    public long date() {
        return connection.getDate();
    }
}
