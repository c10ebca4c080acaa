/*
 * Shows chat bubbles in a scrolling list, one TextView per row with the item's title as text and
 * its drawable at the left edge. The adapter keeps only the list layout's context. Rows are added
 * through addItem and removed from the shared items list, and both changes lead to a redraw.
 */
package cn.com.oblenex.venvy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.domain.chat.VideoSDKChatData;
import cn.com.oblenex.venvy.list.ScrollableListLayout;
import cn.com.oblenex.venvy.response.ItemListAdapter;
import cn.com.oblenex.venvy.util.DisplayUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;

/**
 * The bubbles on screen: each row is the bubble's text after its avatar.
 */
public final class ChatAdapter extends ItemListAdapter<VideoSDKChatData> {
    private final Context context;

    /**
     * Only the layout's context is kept here, and getView uses it to build each new row.
     */
    public ChatAdapter(ScrollableListLayout listLayout) {
        this.context = listLayout.getContext();
    }

    public void add(VideoSDKChatData chatData) {
        addItem(chatData);
    }

    /**
     * The parameter is a plain Object, so any value equal to a stored item removes that item.
     * notifyDataSetChanged makes the list redraw without the removed row.
     */
    public void remove(Object chatData) {
        items.remove(chatData);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row view this adapter creates is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // The padding is 4dp, with twice that on the right. The same 4dp also sets the gap
            // between the avatar and the text.
            int padding = DisplayUtils.dip2px(context, 4.0f);
            textView.setPadding(padding, padding, padding * 2, padding);
            textView.setCompoundDrawablePadding(padding);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_video_chat_bg"));
        }
        VideoSDKChatData chatData = getItem(position);
        textView.setText(chatData.getTitle());
        // The drawable goes in the left slot, and a 0 in the other three slots means no drawable
        // there.
        textView.setCompoundDrawablesWithIntrinsicBounds(chatData.getDrawableRes(), 0, 0, 0);
        return textView;
    }
}
