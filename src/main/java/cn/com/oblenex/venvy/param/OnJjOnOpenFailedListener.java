package cn.com.oblenex.venvy.param;

/**
 * Told when a video fails to open or play; returns whether it was handled.
 */
public interface OnJjOnOpenFailedListener {
    /**
     * what and extra are passed on uninterpreted; return false when the failure was not dealt
     * with.
     */
    boolean onJjOpenFailed(int what, int extra);
}
