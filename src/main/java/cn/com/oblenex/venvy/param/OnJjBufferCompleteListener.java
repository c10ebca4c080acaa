package cn.com.oblenex.venvy.param;

/**
 * Told when buffering ends, with the buffered percent.
 */
public interface OnJjBufferCompleteListener {
    /**
     * bufferPercent is the level reached when buffering stopped.
     */
    void onJjBufferCompleteListener(int bufferPercent);
}
