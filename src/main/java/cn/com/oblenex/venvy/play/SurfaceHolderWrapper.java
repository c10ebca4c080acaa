/*
 * Pairs a surface holder with the RenderView whose callback raised it; RenderView makes a fresh
 * one for each surface event, and bindToMediaPlayer passes the holder to the player's setDisplay.
 */
package cn.com.oblenex.venvy.play;

import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A render view's surface, handed to the player it should show.
 */
public final class SurfaceHolderWrapper {
    private final RenderView renderView;
    private final SurfaceHolder surfaceHolder;

    /**
     * Package-private, so only code in this package, such as RenderView's callbacks, creates one.
     */
    SurfaceHolderWrapper(RenderView renderView, SurfaceHolder surfaceHolder) {
        this.renderView = renderView;
        this.surfaceHolder = surfaceHolder;
    }

    public RenderView getRenderView() {
        return renderView;
    }

    public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
        mediaPlayer.setDisplay(surfaceHolder);
    }
}
