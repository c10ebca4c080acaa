package cn.com.oblenex.venvy.callback;

/**
 * Receives the body of a finished API request.
 */
public interface VideoCallback {
    /**
     * The body arrives as a string; parsing it is left to the implementer.
     */
    void onResult(String result);
}
