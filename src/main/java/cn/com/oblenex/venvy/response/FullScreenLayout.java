/*
 * RelativeLayout that, when created while the device is portrait, remembers its first laid-out
 * portrait size and on each measure or configuration change sets its layout params to the full
 * screen size in landscape and back to that size in portrait. A layout created in landscape never
 * changes its own size. initView fixes that choice once at construction, and onMeasure and
 * onConfigurationChanged both write the width and height of the layout params.
 */
package cn.com.oblenex.venvy.response;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.util.DisplayUtils;
import cn.com.oblenex.venvy.util.OrientationUtils;

public class FullScreenLayout extends RelativeLayout {

    private Context mContext;
    /**
     * Decided once in initView; when false, neither onMeasure nor onConfigurationChanged touches
     * the layout params.
     */
    private boolean mCreatedInPortrait;
    /**
     * Read from getWidth and getHeight; both stay 0 until the view has been laid out once, and are
     * re-read on each measure while either is still 0.
     */
    private int mPortraitWidth;
    private int mPortraitHeight;
    /**
     * Cached from getLayoutParams on the first measure and reused on later measures.
     */
    private ViewGroup.LayoutParams layoutParams;

    public FullScreenLayout(Context context) {
        super(context);
        initView(context);
    }

    public FullScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        if (OrientationUtils.isPortrait(mContext)) {
            mCreatedInPortrait = true;
        } else {
            mCreatedInPortrait = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getWidth and getHeight below come from the previous layout pass, not from this measure,
        // so on the very first measure they are still 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCreatedInPortrait) {
            if (layoutParams == null) {
                layoutParams = getLayoutParams();
            }
            if (mPortraitWidth == 0 || mPortraitHeight == 0) {
                mPortraitWidth = getWidth();
                mPortraitHeight = getHeight();
            }
            // Nothing is resized until a portrait size is known, so a landscape measure before the
            // first layout leaves the params as they were.
            if (mPortraitWidth != 0 && mPortraitHeight != 0) {
                if (!OrientationUtils.isPortrait(mContext)) {
                    layoutParams.width = DisplayUtils.getScreenWidth(mContext);
                    layoutParams.height = DisplayUtils.getScreenHeight(mContext);
                } else {
                    layoutParams.width = mPortraitWidth;
                    layoutParams.height = mPortraitHeight;
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Params are adjusted before super dispatches the change, using the screen size in
        // landscape and the stored portrait size in portrait.
        if (mCreatedInPortrait) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = mPortraitWidth;
                layoutParams.height = mPortraitHeight;
            } else {
                layoutParams.width = DisplayUtils.getScreenWidth(mContext);
                layoutParams.height = DisplayUtils.getScreenHeight(mContext);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Moves this view to the top of the given parent's child order, so the parent must contain it.
     */
    public void setJjToFront(ViewGroup viewGroup) {
        viewGroup.bringChildToFront(this);
    }

}
