/*
 * Registered on rootLayout; it dismisses the dialog only while the dialog's dismissOnTouchOutside
 * flag, read at click time, is true.
 */
package cn.com.oblenex.venvy.dialog;

import android.view.View;

final class DgOutsideClickListener implements View.OnClickListener {
    final VideoDgDialog dialog;

    DgOutsideClickListener(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        if (dialog.dismissOnTouchOutside) {
            dialog.dismiss();
        }
    }
}
