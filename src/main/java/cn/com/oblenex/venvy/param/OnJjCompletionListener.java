package cn.com.oblenex.venvy.param;

/**
 * Told when playback reaches the end.
 */
public interface OnJjCompletionListener {
    /**
     * Reaching the end is no failure; failures go to OnJjOnOpenFailedListener.
     */
    void onJjCompletion();
}
