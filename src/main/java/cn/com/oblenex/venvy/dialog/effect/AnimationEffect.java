package cn.com.oblenex.venvy.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * An entry animation of the dg dialog: one view property running through its values.
 */
public final class AnimationEffect {
    private final String property;
    private final float[] values;
    /**
     * In ms, unless setDuration is called before start.
     */
    private long duration = 700;

    public AnimationEffect(String property, float... values) {
        this.property = property;
        this.values = values;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(View view) {
        // Each start builds a new animator; an earlier one still running is not cancelled.
        ObjectAnimator.ofFloat(view, property, values).setDuration(duration).start();
    }
}
