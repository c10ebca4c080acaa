package cn.com.oblenex.venvy.play;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the video is drawn on. Its surface events go to the listener.
 */
public final class RenderView extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceListener listener;

    public RenderView(Context context, SurfaceListener listener) {
        super(context);
        this.listener = listener;
        // Registered in the constructor so that the first surfaceCreated is not missed.
        getHolder().addCallback(this);
    }

    /**
     * Fixes the surface buffer to the video's pixels; the view's own size still comes from layout.
     */
    public void setVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    /**
     * The player hands over square pixels, so the ratio changes nothing.
     */
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
    }

    /**
     * The surface takes any size and the picture is scaled into it, so playback need not wait.
     */
    public boolean shouldWaitForResize() {
        return false;
    }

    /**
     * Each event wraps the holder anew, so wrappers from two events are never the same object.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        listener.onSurfaceCreated(new SurfaceHolderWrapper(this, holder));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        listener.onSurfaceChanged(new SurfaceHolderWrapper(this, holder), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        listener.onSurfaceDestroyed(new SurfaceHolderWrapper(this, holder));
    }
}
