/*
 * Builds one video tag view from a tag message and chooses its layout from the numeric category in
 * getDg().getCat(). Categories 3 and 4 become a clickable remote image, sized as a fraction of the
 * landscape screen, with an optional title underneath. Categories 1 and 2 become a small icon at
 * the top-left with an HTML text label below and to its right. Any other category leaves the view
 * empty. Clicks go to the supplied TagListener through TagClickListener or TagMsgClickListener,
 * both of which read the type field.
 */
package cn.com.oblenex.venvy.overlay;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.image.RemoteImageView;
import cn.com.oblenex.venvy.listener.TagListener;
import cn.com.oblenex.venvy.util.DisplayUtils;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;

public final class TagView extends RelativeLayout {
    /**
     * Tag category, overwritten by the constructor; package-private so the click listeners can
     * read it.
     */
    int type = 1;
    private VideoSDKTagMsg tagMsg;

    public TagView(Context context, VideoSDKTagMsg videoSDKTagMsg, TagListener tagListener) {
        super(context);
        this.tagMsg = videoSDKTagMsg;
        RemoteImageView remoteImageView = new RemoteImageView(context);
        remoteImageView.setId(1);
        this.type = Integer.valueOf(videoSDKTagMsg.getDg().getCat()).intValue();
        if (this.type == 3 || this.type == 4) {
            if (this.type == 3) {
                // Category 3 shows the first picture in the getDg() picture list; category 4 shows
                // the card picture.
                remoteImageView.loadImage(String.valueOf(videoSDKTagMsg.getDg().getPic().get(0).getUrl()));
            } else {
                remoteImageView.loadImage(String.valueOf(videoSDKTagMsg.getCardPic().getUrl()));
            }
            remoteImageView.setClickable(true);
            remoteImageView.setAdjustViewBounds(true);
            remoteImageView.setOnClickListener(new TagClickListener(this, tagListener, videoSDKTagMsg));
            // tag size is relative to the landscape screen dimensions
            int baseWidth;
            int baseHeight;
            // Portrait swaps the screen's width and height, so the same fractions give the same
            // pixel size in either orientation; a 1080x1920 portrait screen gives baseWidth 1920
            // and baseHeight 1080.
            if (OrientationUtils.isPortrait(context)) {
                baseWidth = DisplayUtils.getScreenHeight(context);
                baseHeight = DisplayUtils.getScreenWidth(context);
            } else {
                baseWidth = DisplayUtils.getScreenWidth(context);
                baseHeight = DisplayUtils.getScreenHeight(context);
            }
            // The dot_user width and height are fractions of the base: with baseWidth 1920 and
            // width 0.25, tagWidth is (int) 480.0 = 480 px, and the cast truncates any fractional
            // part.
            int tagWidth = (int) (baseWidth * Double.valueOf(videoSDKTagMsg.getDot_user().getWidth()).doubleValue());
            int tagHeight = (int) (baseHeight * Double.valueOf(videoSDKTagMsg.getDot_user().getHeight()).doubleValue());
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            remoteImageView.setLayoutParams(imageParams);
            addView(remoteImageView);
            VideoSDKTagDotUser dot_user = videoSDKTagMsg.getDot_user();
            // The title row is added only when showTitle equals 1; it takes the image's width and
            // sits below view id 1, the image.
            if (dot_user != null && Integer.valueOf(dot_user.getShowTitle()).intValue() == 1) {
                TextView titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(9.0f);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(tagWidth, LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.BELOW, 1);
                titleView.setLayoutParams(titleParams);
                String title = videoSDKTagMsg.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                addView(titleView);
                return;
            }
            return;
        }
        // Categories 1 and 2 build a text label plus a 12dp icon. RelativeLayout resolves the
        // label's BELOW and RIGHT_OF rules by id 1 at layout time, so adding the icon afterwards
        // does not affect placement. The icon, added last, is drawn above the label where they
        // overlap.
        if (this.type == 1 || this.type == 2) {
            TextView labelView = new TextView(context);
            labelView.setClickable(true);
            labelView.setGravity(Gravity.CENTER);
            labelView.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_video_sdk_tag_bg"));
            labelView.setPadding(DisplayUtils.dip2px(context, 3.0f), DisplayUtils.dip2px(context, 3.0f), DisplayUtils.dip2px(context, 3.0f), DisplayUtils.dip2px(context, 3.0f));
            labelView.setMinWidth(DisplayUtils.dip2px(context, 40.0f));
            labelView.setTextColor(Color.WHITE);
            labelView.setTextSize(9.0f);
            labelView.setId(2);
            String title = videoSDKTagMsg.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Titles are parsed as HTML, so markup in the message styles the label text.
                labelView.setText(Html.fromHtml(title));
            }
            labelView.setOnClickListener(new TagMsgClickListener(this, tagListener, videoSDKTagMsg));
            // The label height is fixed at 25dp; its width wraps the text but never drops below
            // the 40dp minimum set above.
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 25.0f));
            labelParams.addRule(RelativeLayout.BELOW, remoteImageView.getId());
            labelParams.addRule(RelativeLayout.RIGHT_OF, remoteImageView.getId());
            labelView.setLayoutParams(labelParams);
            addView(labelView);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 12.0f), DisplayUtils.dip2px(context, 12.0f));
            // The 1dp padding lets the background drawable set below show around the icon image on
            // each side.
            remoteImageView.setPadding(DisplayUtils.dip2px(context, 1.0f), DisplayUtils.dip2px(context, 1.0f), DisplayUtils.dip2px(context, 1.0f), DisplayUtils.dip2px(context, 1.0f));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            remoteImageView.setLayoutParams(iconParams);
            addView(remoteImageView);
            // Categories 1 and 2 differ only in the icon image and its background drawable.
            if (this.type == 1) {
                remoteImageView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_video_sdk_point_wiki_bg"));
                remoteImageView.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_video_sdk_shadow_wiki_tag_bg"));
            } else if (this.type == 2) {
                remoteImageView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_video_sdk_point_shop_bg"));
                remoteImageView.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_video_sdk_shadow_shop_tag_bg"));
            }
        }
    }

    /**
     * Returns this view itself, typed as RelativeLayout.
     */
    public final RelativeLayout getView() {
        return this;
    }

    public final int getTagType() {
        return this.type;
    }

    public final VideoSDKTagMsg getTagMsg() {
        return this.tagMsg;
    }
}
