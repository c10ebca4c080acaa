/*
 * Attached to the close button; it dismisses the dialog on every click with no condition.
 */
package cn.com.oblenex.venvy.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final VideoDgDialog dialog;

    DismissClickListener(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
