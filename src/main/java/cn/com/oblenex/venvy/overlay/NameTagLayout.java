/*
 * Lays out a remote image with a white, shadowed caption of up to two lines to its right, both
 * centred vertically. After each measure pass it resets its own layout params to wrap content in
 * both directions.
 */
package cn.com.oblenex.venvy.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.image.RemoteImageView;
import cn.com.oblenex.venvy.util.DisplayUtils;

public final class NameTagLayout extends RelativeLayout {
    public NameTagLayout(Context context) {
        super(context);
        RemoteImageView remoteImageView = new RemoteImageView(context);
        remoteImageView.setId(500);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_LEFT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        remoteImageView.setLayoutParams(imageParams);
        addView(remoteImageView);
        TextView textView = new TextView(context);
        textView.setId(501);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15.0f);
        textView.setMaxLines(2);
        textView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.parseColor("#111111"));
        // Caps the caption at 30% of the screen width, so long names wrap onto the second line; on
        // a 1080 px wide screen that is (int) 324.0 = 324 px.
        textView.setMaxWidth((int) (DisplayUtils.getScreenWidth(context) * 0.3d));
        // The 30dp height cap includes the 5dp padding applied on every side below.
        textView.setMaxHeight(DisplayUtils.dip2px(context, 30.0f));
        textView.setPadding(DisplayUtils.dip2px(context, 5.0f), DisplayUtils.dip2px(context, 5.0f), DisplayUtils.dip2px(context, 5.0f), DisplayUtils.dip2px(context, 5.0f));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // place the text to the right of the image
        textParams.addRule(RelativeLayout.RIGHT_OF, 500);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(textParams);
        addView(textView);
    }

    @Override // android.widget.RelativeLayout, android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the normal measure first, then replaces whatever width and height the parent
        // supplied with WRAP_CONTENT. setLayoutParams requests a new layout, so the change applies
        // on the next pass. getLayoutParams must be non-null here, so the view needs params from
        // its parent before it is measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
