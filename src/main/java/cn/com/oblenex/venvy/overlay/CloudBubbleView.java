/*
 * Builds a chat overlay: a bubble button pinned bottom-left, a see-through text field behind it,
 * and a scrolling message list above it, all inside one inner layout, plus two empty full-size
 * containers. Touching the button calls the listener's onPrepareSend through BubbleTouchListener.
 * The keyboard's send action hands trimmed text to the listener's send through SendActionListener.
 * Incoming messages go through addChatMessage, which attaches an avatar before handing them to the
 * adapter. The whole overlay shows only outside portrait, which is checked at construction and on
 * each configuration change, and the inner layout stays hidden until onOpenCloudbubble.
 */
package cn.com.oblenex.venvy.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.adapter.ChatAdapter;
import cn.com.oblenex.venvy.domain.chat.VideoSDKChatData;
import cn.com.oblenex.venvy.listener.ChatListener;
import cn.com.oblenex.venvy.list.ScrollableListLayout;
import cn.com.oblenex.venvy.util.DisplayUtils;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;

import java.util.Random;

public final class CloudBubbleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Twelve avatar drawable ids, looked up by name in the constructor; addChatMessage picks from
     * this array at random.
     */
    private int[] avatarResIds;
    /**
     * Package-private so BubbleTouchListener and SendActionListener can call it; it stays null
     * until setListener, and every caller checks it for null first.
     */
    ChatListener chatListener;
    private ScrollableListLayout chatListView;
    private RelativeLayout mHideChainLayout;
    private RelativeLayout mShowChainLayout;
    private InputMethodManager manager;
    private Context mContext;
    /**
     * Package-private so SendActionListener can read and clear its text.
     */
    EditText editText;
    private RelativeLayout bubbleLayout;
    /**
     * Package-private; SendActionListener checks that it is non-null before sending.
     */
    ChatAdapter chatAdapter;

    public CloudBubbleView(Context context) {
        super(context);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the manager is used here
        // only to hide the keyboard.
        this.manager = (InputMethodManager) context.getSystemService("input_method");
        this.mContext = context;
        this.avatarResIds = new int[]{ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_1"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_2"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_3"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_4"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_5"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_6"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_7"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_8"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_9"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_10"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_11"), ResourceUtils.getDrawableId(context, "venvy_sdk_avatar_12")};
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.bubbleLayout = new RelativeLayout(this.mContext);
        this.bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
        // Ids 1000, 100, 200, 300, 900 and 800 let RelativeLayout rules refer to children; the
        // list's ABOVE rule below depends on the button having id 100.
        this.bubbleLayout.setId(1000);
        this.bubbleLayout.setFocusable(true);
        this.bubbleLayout.setFocusableInTouchMode(true);
        // Starts hidden; onOpenCloudbubble and onCloseCloudbubble toggle it.
        this.bubbleLayout.setVisibility(View.INVISIBLE);
        this.bubbleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView bubbleButton = new TextView(this.mContext);
        bubbleButton.setText("\u6ce1");
        bubbleButton.setTextColor(Color.parseColor("#F15122"));
        // View.setBackground exists from API 16 (JELLY_BEAN); older devices fall back to the
        // deprecated setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bubbleButton.setBackground(this.mContext.getResources().getDrawable(ResourceUtils.getDrawableId(this.mContext, "venvy_video_shape_circle_shadow")));
        } else {
            bubbleButton.setBackgroundDrawable(this.mContext.getResources().getDrawable(ResourceUtils.getDrawableId(this.mContext, "venvy_video_shape_circle_shadow")));
        }
        bubbleButton.setGravity(Gravity.CENTER);
        bubbleButton.setId(100);
        bubbleButton.setOnTouchListener(new BubbleTouchListener(this));
        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left margin is 20 raw pixels, while the bottom margin is 36dp converted to pixels.
        bubbleParams.setMargins(20, 0, 0, DisplayUtils.dip2px(this.mContext, 36.0f));
        bubbleButton.setLayoutParams(bubbleParams);
        // invisible input field placed under the bubble button
        this.editText = new EditText(this.mContext);
        this.editText.setBackgroundColor(Color.TRANSPARENT);
        this.editText.setTextColor(Color.TRANSPARENT);
        this.editText.setCursorVisible(false);
        this.editText.setId(200);
        this.editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // IME_ACTION_SEND puts a send key on the keyboard; pressing it reaches SendActionListener.
        this.editText.setOnEditorActionListener(new SendActionListener(this));
        int inputWidth = DisplayUtils.dip2px(this.mContext, 45.0f);
        int inputHeight = DisplayUtils.dip2px(this.mContext, 45.0f);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(inputWidth, inputHeight);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Same bottom margin as the button but 10 px further left, so the 45dp field sits under
        // the button; adding the field before the button keeps the button drawn on top.
        inputParams.setMargins(10, 0, 0, DisplayUtils.dip2px(this.mContext, 36.0f));
        this.editText.setLayoutParams(inputParams);
        this.bubbleLayout.addView(this.editText);
        this.bubbleLayout.addView(bubbleButton);
        this.chatListView = new ScrollableListLayout(this.mContext);
        this.chatListView.setBackgroundColor(Color.TRANSPARENT);
        this.chatListView.clearDivider();
        this.chatListView.setDividerHeight(DisplayUtils.dip2px(this.mContext, 5.0f));
        this.chatListView.setMinimumWidth(80);
        this.chatListView.setId(300);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ABOVE 100 ends the list at the button's top; with MATCH_PARENT height the list fills the
        // space from the parent's top down to 20dp above the button.
        listParams.addRule(RelativeLayout.ABOVE, 100);
        listParams.setMargins(DisplayUtils.dip2px(this.mContext, 10.0f), 0, 0, DisplayUtils.dip2px(this.mContext, 20.0f));
        this.chatListView.setLayoutParams(listParams);
        this.bubbleLayout.addView(this.chatListView);
        this.chatAdapter = new ChatAdapter(this.chatListView);
        this.chatListView.setAdapter(this.chatAdapter);
        this.mHideChainLayout = new RelativeLayout(this.mContext);
        this.mHideChainLayout.setBackgroundColor(Color.TRANSPARENT);
        this.mHideChainLayout.setId(900);
        this.mHideChainLayout.setVisibility(View.GONE);
        this.mHideChainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mShowChainLayout = new RelativeLayout(this.mContext);
        this.mShowChainLayout.setBackgroundColor(Color.TRANSPARENT);
        this.mShowChainLayout.setId(800);
        this.mShowChainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are drawn in the order they are added, so mShowChainLayout covers
        // mHideChainLayout, which covers the bubble layout.
        addView(this.bubbleLayout);
        addView(this.mHideChainLayout);
        addView(this.mShowChainLayout);
        // Initial visibility follows the current orientation; onConfigurationChanged keeps it in
        // step afterwards.
        if (OrientationUtils.isPortrait(this.mContext)) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the text field's window token, so it only has an effect while the field is attached to
     * a window, and it does nothing when either field is null; the touch, send and portrait paths
     * call it.
     */
    final void hideKeyboard() {
        if (this.editText != null && this.manager != null) {
            this.manager.hideSoftInputFromWindow(this.editText.getApplicationWindowToken(), 0);
        }
    }

    public final void setListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public final void hideChainLayout() {
        if (this.mHideChainLayout != null) {
            this.mHideChainLayout.setVisibility(View.GONE);
        }
    }

    public final void showChainLayout() {
        if (this.mHideChainLayout != null) {
            this.mHideChainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message must be a VideoSDKChatData, or the cast throws ClassCastException; a null
     * message is ignored. A randomly chosen avatar id from avatarResIds is set on it before it
     * goes to the adapter.
     */
    public final void addChatMessage(Object message) {
        if (message != null) {
            VideoSDKChatData videoSDKChatData = (VideoSDKChatData) message;
            videoSDKChatData.setDrawableRes(this.avatarResIds[new Random().nextInt(11) + 0]);
            this.chatAdapter.add(videoSDKChatData);
        }
    }

    public final void removeChatMessage(Object message) {
        if (message != null) {
            this.chatAdapter.remove(message);
        }
    }

    /**
     * Forwards the speed to the list view; 0 is passed when the view leaves its window.
     */
    public final void setChatListSpeed(int speed) {
        if (this.chatListView != null) {
            this.chatListView.setSpeed(speed);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

    /**
     * Hides only the inner bubble layout (button, field and list); the outer view and the two
     * chain layouts keep their visibility.
     */
    public final void onCloseCloudbubble() {
        if (this.bubbleLayout != null) {
            this.bubbleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override // android.view.View
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Portrait hides the whole overlay and the keyboard; any other orientation shows it again.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(View.INVISIBLE);
            hideKeyboard();
            return;
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.chatListView != null) {
            setChatListSpeed(0);
        }
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Every action returns false, so this view never consumes touches, and ACTION_DOWN on the
        // overlay itself also dismisses the keyboard. Because ACTION_DOWN is not consumed, later
        // events of the same gesture are not delivered here.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideKeyboard();
                return false;
            case MotionEvent.ACTION_UP:
            default:
                return false;
        }
    }

    public final void onOpenCloudbubble() {
        if (this.bubbleLayout != null) {
            this.bubbleLayout.setVisibility(View.VISIBLE);
        }
    }
}
