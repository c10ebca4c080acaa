package cn.com.oblenex.venvy.param;

/**
 * What a media controller drives: playback, position, buffering and the quality, by the SDK's index
 * (0 1080P, 1 720P, 2 480P, 3 320P, 4 240P).
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    void seekTo(long pos);

    /**
     * index follows the same 0 to 4 order as ResponseCallback.loadQuality, with 0 the best
     * quality.
     */
    void setVideoQuality(int index);
}
