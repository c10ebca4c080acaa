package cn.com.oblenex.venvy.param;

/**
 * Told when a seek has finished.
 */
public interface OnJjSeekCompleteListener {
    /**
     * Called once the seek has finished, not when it is asked for.
     */
    void onJjSeekComplete();
}
