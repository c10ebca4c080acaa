/*
 * Runs on the UI thread for each TagPollThread tick and, for each tag of type 1 to 4, adds its
 * view to the shown or hidden chain layout while the playback position lies inside its time
 * window, removes it outside, reports each appearance through mHttpUtils, and moves chain tags
 * along their dots. Tags with a dot list are chains timed from first to last dot; the others use
 * dot_user and a fixed display time.
 */
package cn.com.oblenex.venvy.response;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.overlay.TagView;

final class TagUpdateRunnable implements Runnable {
    final TagPollThread poller;

    TagUpdateRunnable(TagPollThread poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        double time = this.poller.videoView.getCurrentPosition();
        for (int i = 0; i < this.poller.videoView.mTags.size(); i++) {
            // getDot() is read for every tag before the type check, so it must be non-null even
            // for non-chain tags.
            int dotSize = this.poller.videoView.mTags.get(i).getTagMsg().getDot().size();
            VideoSDKTagDotUser dotUser = null;
            int isAutoHidden = this.poller.videoView.mTags.get(i).getTagMsg().getAuto_hidden();
            // The view is cast to TagView before the type check, so every tag's view must be a
            // TagView.
            TagView tagView = (TagView) this.poller.videoView.mTags.get(i).getView();
            int tagType = tagView.getTagType();
            if (dotSize > 0) {
                dotUser = this.poller.videoView.mTags.get(i).getTagMsg().getDot().get(0); // 如果是链路，直接获取第一个点的 时间和坐标数据
            } else {
                dotUser = this.poller.videoView.mTags.get(i).getTagMsg().getDot_user(); // 如果是其他点，直接获取点
            }
            // Tags of any other type are skipped entirely.
            if (tagType == 1 || tagType == 2 || tagType == 3 || tagType == 4) {
                double startTime = Double.valueOf(dotUser.getTime());
                double endTime = 0;
                if (dotSize == 0) { // 非链路的点
                    // Example: a dot_user time of 12000 with mTagShowTime 0 gives the window 12000
                    // to 17000; with mTagShowTime 8000 it is 12000 to 20000.
                    if (this.poller.videoView.mTagShowTime == 0L) {
                        endTime = startTime + 5000; // 默认显示 5 秒
                    } else {
                        endTime = startTime + this.poller.videoView.mTagShowTime;
                    }
                } else { // 链路方面
                    endTime = Double.valueOf(this.poller.videoView.mTags.get(i).getTagMsg().getDot().get(dotSize - 1).getTime());
                }
                // The pop-up flag lives on the first dot or on dot_user, so add, remove, the show
                // report and the first placement happen once per entry into the window.
                if (startTime > time || endTime < time) {
                    if (dotUser.isPopUpFlag()) {
                        dotUser.setIsPopUpFlag(false);
                        // auto_hidden 0 uses mShowChainLayout and any other value
                        // mHideChainLayout; removal uses the same rule, so the view leaves the
                        // layout it was added to.
                        if (isAutoHidden == 0) {
                            poller.videoView.mShowChainLayout.removeView(tagView);
                        } else {
                            poller.videoView.mHideChainLayout.removeView(tagView);
                        }
                    }
                } else {
                    if (!dotUser.isPopUpFlag()) {
                        dotUser.setIsPopUpFlag(true);
                        if (isAutoHidden == 0) {
                            this.poller.videoView.mShowChainLayout.addView(tagView);
                        } else {
                            this.poller.videoView.mHideChainLayout.addView(tagView);
                        }
                        poller.videoView.mHttpUtils.sendShowTag(this.poller.videoView.mTags.get(i).getTagMsg().get_id(), this.poller.videoView.mUseLocalTime);
                        // Non-chain tags are positioned once, when they appear.
                        if (dotSize == 0) {
                            this.poller.videoView.updateTagPos(tagView, dotUser, tagType);
                        }
                    }
                    // While inside the window a chain tag moves on every tick to the first dot
                    // whose time is still ahead: with dots at 1000, 2000 and 3000 and position
                    // 1500 it goes to the 2000 dot; at the last dot's time no dot matches and it
                    // stays put.
                    if (dotSize > 0) {
                        VideoSDKTagMsg tagMsg = this.poller.videoView.mTags.get(i).getTagMsg();
                        for (int k = 0; k < dotSize; k++) {
                            VideoSDKTagDotUser dot = tagMsg.getDot().get(k);
                            if (time < Double.valueOf(dot.getTime())) {
                                this.poller.videoView.updateTagPos(tagView, dot, tagType);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
