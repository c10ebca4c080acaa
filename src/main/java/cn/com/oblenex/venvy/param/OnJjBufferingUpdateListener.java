package cn.com.oblenex.venvy.param;

/**
 * Told of each new buffered percent.
 */
public interface OnJjBufferingUpdateListener {
    /**
     * May be called many times per video, so keep the work here short.
     */
    void onJjBufferingUpdate(int bufferPercent);
}
