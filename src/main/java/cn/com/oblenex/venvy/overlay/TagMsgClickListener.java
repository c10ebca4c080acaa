/*
 * Reports a click on a text label tag (categories 1 and 2 in TagView) to the TagListener, passing
 * the getDg() id, the message's own id and the TagView's type as read at click time.
 */
package cn.com.oblenex.venvy.overlay;

import android.view.View;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.listener.TagListener;

final class TagMsgClickListener implements View.OnClickListener {
    private final TagListener listener;
    private final VideoSDKTagMsg tagMsg;
    final TagView tagView;

    TagMsgClickListener(TagView tagView, TagListener tagListener, VideoSDKTagMsg videoSDKTagMsg) {
        this.tagView = tagView;
        this.listener = tagListener;
        this.tagMsg = videoSDKTagMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.listener.onTagClick(this.tagMsg.getDg().get_id(), this.tagMsg.get_id(), this.tagView.type);
    }
}
