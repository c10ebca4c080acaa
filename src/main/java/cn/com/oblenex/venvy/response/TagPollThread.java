/*
 * Background loop that, until the view's mExit flag is set, posts a TagUpdateRunnable to the UI
 * thread about every 5 ms so tag views follow the playback position.
 */
package cn.com.oblenex.venvy.response;

import android.app.Activity;

final class TagPollThread extends Thread {
    final ResponseCallback videoView;

    TagPollThread(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        do {
            if (videoView.mExit) break;
            // Any exception, including a failed Activity cast or an interrupted sleep, is printed
            // and the loop continues to the next mExit check.
            try {
                ((Activity) videoView.mAppContext).runOnUiThread(new TagUpdateRunnable(this));
                sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
