/*
 * Handles the keyboard's send action for the hidden chat field: it hides the keyboard, then
 * forwards the trimmed text to the chat listener and clears the field.
 */
package cn.com.oblenex.venvy.overlay;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SendActionListener implements TextView.OnEditorActionListener {
    final CloudBubbleView bubbleView;

    SendActionListener(CloudBubbleView cloudBubbleView) {
        this.bubbleView = cloudBubbleView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.bubbleView.hideKeyboard();
            if (this.bubbleView.chatListener != null) {
                String text = this.bubbleView.editText.getText().toString().trim();
                // Whitespace-only input such as "  " trims to empty and is neither sent nor
                // cleared.
                if (this.bubbleView.chatAdapter != null && this.bubbleView.chatListener != null && !TextUtils.isEmpty(text)) {
                    this.bubbleView.chatListener.send(text);
                    this.bubbleView.editText.setText("");
                }
            }
        }
        // Returns false even after sending, so the editor's default action handling still runs.
        return false;
    }
}
