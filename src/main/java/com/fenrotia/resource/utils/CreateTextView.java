/*
 * Builds tag-style TextViews with white 15sp text on a drawable background, sized to wrap their
 * content inside a LinearLayout; createTextView gives a narrow single-line tag, and
 * createTextViewHot gives a tag on the hot background with no width limit.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotia.resource.R;

/**
 * 动态创建标签
 *
 */
public class CreateTextView {
    //创建标签
    public static TextView createTextView(Context mContext, String mTextString) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, so the spacing looks smaller on denser
        // screens.
        lp.setMargins(15, 15, 15, 15);
        TextView mTextView = new TextView(mContext);
        mTextView.setPadding(25, 25, 25, 25);
        mTextView.setGravity(Gravity.NO_GRAVITY);
        // Together with single-line mode and END ellipsizing, text wider than about seven ems is
        // cut off with an ellipsis instead of wrapping.
        mTextView.setMaxEms(7);//设置TextView的宽度
        mTextView.setEllipsize(TextUtils.TruncateAt.END);//超过后用省略号
        mTextView.setSingleLine();
        mTextView.setLayoutParams(lp);
        mTextView.setBackgroundResource(R.drawable.textview_shape);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mTextView.setText(mTextString);
        return mTextView;
    }

    public static TextView createTextViewHot(Context mContext, String mTextString) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15, 15, 15, 15);
        TextView mTextView = new TextView(mContext);
        mTextView.setPadding(25, 25, 25, 25);
        mTextView.setGravity(Gravity.NO_GRAVITY);
        // Unlike createTextView, no max width or single-line setting is applied here, so long text
        // widens or wraps the tag.
        mTextView.setLayoutParams(lp);
        mTextView.setBackgroundResource(R.drawable.textview_shape_hot);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mTextView.setText(mTextString);
        return mTextView;
    }


}
