/*
 * Background loop that, until the view's mExit flag is set, posts a ChatPopupRunnable to the UI
 * thread about every 25 ms so chat messages follow the playback position.
 */
package cn.com.oblenex.venvy.response;

import android.app.Activity;

final class ChatPollThread extends Thread {
    final ResponseCallback videoView;

    ChatPollThread(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        do {
            if (this.videoView.mExit) break;
            // mAppContext is cast to Activity on every pass; any exception, including an
            // interrupted sleep, is printed and the loop goes on to check mExit again.
            try {
                ((Activity) this.videoView.mAppContext).runOnUiThread(new ChatPopupRunnable(this));
                sleep(25);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
