/*
 * Runs on the UI thread for each ChatPollThread tick and shows or hides each chat message in
 * mYunPaos according to the current playback position.
 */
package cn.com.oblenex.venvy.response;

final class ChatPopupRunnable implements Runnable {
    final ChatPollThread poller;

    ChatPopupRunnable(ChatPollThread poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        double time = this.poller.videoView.getCurrentPosition();

        // A message is visible for 3000 ms from its time: with position 10000, a message at 8000
        // is shown, while ones at 6500 (ends 9500) or 10500 (not yet due) are removed.
        for (int i = 0; i < this.poller.videoView.mYunPaos.size(); i++) {
            if (this.poller.videoView.mYunPaos.get(i) == null) {
                continue;
            }
            if (Double.valueOf(this.poller.videoView.mYunPaos.get(i).getTime()) > time || Double.valueOf(this.poller.videoView.mYunPaos.get(i).getTime()) + 3000.0 < time) {
                // The pop-up flag makes add and remove happen once per transition instead of on
                // every 25 ms tick; null entries are skipped above.
                if (this.poller.videoView.mYunPaos.get(i).isPopUpFlag()) {
                    this.poller.videoView.mYunPaos.get(i).setPopUpFlag(false);
                    this.poller.videoView.mShowTagLayout.removeChatMessage(this.poller.videoView.mYunPaos.get(i));
                }
            } else if (!this.poller.videoView.mYunPaos.get(i).isPopUpFlag()) {
                this.poller.videoView.mYunPaos.get(i).setPopUpFlag(true);
                this.poller.videoView.mShowTagLayout.addChatMessage(this.poller.videoView.mYunPaos.get(i));
            }
        }
    }
}
