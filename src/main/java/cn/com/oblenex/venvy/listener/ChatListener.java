package cn.com.oblenex.venvy.listener;

/**
 * Told when the user touches the bubble button and when a bubble text is sent.
 */
public interface ChatListener {
    /**
     * Called on the touch, before any text exists.
     */
    void onPrepareSend();

    void send(String content);
}
