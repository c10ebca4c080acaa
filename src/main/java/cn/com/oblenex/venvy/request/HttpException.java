package cn.com.oblenex.venvy.request;

import java.io.IOException;

/**
 * An I/O failure of an HttpRequest.
 */
public final class HttpException extends RuntimeException {
    /**
     * Unchecked, so callers need no throws clause and must catch it themselves to handle network
     * failures.
     */
    public HttpException(IOException cause) {
        super(cause);
    }
}
