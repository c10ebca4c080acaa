/*
 * Forwards every touch on the chat bubble button to the owning view's chat listener as a
 * prepare-send signal.
 */
package cn.com.oblenex.venvy.overlay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class BubbleTouchListener implements View.OnTouchListener {
    final CloudBubbleView bubbleView;

    BubbleTouchListener(CloudBubbleView cloudBubbleView) {
        this.bubbleView = cloudBubbleView;
    }

    @Override // android.view.View.OnTouchListener
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.bubbleView.chatListener != null) {
            this.bubbleView.chatListener.onPrepareSend();
        }
        // Leaves the event unconsumed, so normal touch dispatch continues past this listener.
        return false;
    }
}
