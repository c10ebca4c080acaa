package cn.com.oblenex.venvy.play;

import android.support.annotation.NonNull;

/**
 * Told when the render view's surface is created, changes size or goes away.
 */
public interface SurfaceListener {
    void onSurfaceCreated(@NonNull SurfaceHolderWrapper holder);

    void onSurfaceChanged(@NonNull SurfaceHolderWrapper holder, int width, int height);

    /**
     * After this call the wrapped surface is gone and must not be bound to a player again.
     */
    void onSurfaceDestroyed(@NonNull SurfaceHolderWrapper holder);
}
