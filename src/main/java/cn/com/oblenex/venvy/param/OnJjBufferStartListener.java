package cn.com.oblenex.venvy.param;

/**
 * Told when playback stops to buffer, with the buffered percent.
 */
public interface OnJjBufferStartListener {
    /**
     * bufferPercent is the level at the moment playback halted.
     */
    void onJjBufferStartListener(int bufferPercent);
}
