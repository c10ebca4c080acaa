/*
 * On show, plays the dialog's entrance effect on rootLayout. When no type has been set it uses
 * Flipv and writes that choice back to the dialog, so later shows reuse it.
 */
package cn.com.oblenex.venvy.dialog;

import android.content.DialogInterface;

import cn.com.oblenex.venvy.dialog.effect.AnimationEffect;

final class DgShowListener implements DialogInterface.OnShowListener {
    final VideoDgDialog dialog;

    DgShowListener(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface di) {

        //未设置动画类型时默认使用Flipv
        if (dialog.animationType == null) {
            dialog.animationType = AnimationType.Flipv;
        }
        AnimationEffect animation = dialog.animationType.getEffect();
        // -1 keeps the effect's own duration; any other value is used as its absolute value, so
        // -500 becomes 500 ms.
        if (dialog.animationDuration != -1) {
            animation.setDuration(Math.abs(dialog.animationDuration));
        }
        animation.start(dialog.rootLayout);

    }
}
