package cn.com.oblenex.venvy.domain.chat.send;

/**
 * Config object of the app record attached to a sent chat message. The reply carries it empty.
 */
public class VideoSDKChatSendConfig {
}
